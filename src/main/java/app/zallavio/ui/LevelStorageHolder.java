package app.zallavio.ui;

import com.brirelin.template.zallavio.storage.ILevelSD;

import java.util.List;

/**
 * Computes a pack's progress from the saved state of its levels.
 */
public interface  LevelStorageHolder<LSD extends ILevelSD> {

    /**
     * Share of the pack's differences found, from 0 to 1.
     */
    float calculateFoundRatio(List<LSD> levels);
}
