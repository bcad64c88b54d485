package app.zallavio.ui;

import com.brirelin.template.zallavio.storage.ILevelSD;

/**
 * Marks holders of level storage; it has no members.
 */
public interface  LevelStorageHolder<LSD extends ILevelSD> {
}
