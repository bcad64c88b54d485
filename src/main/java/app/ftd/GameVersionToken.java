/*
 * Gson TypeToken subclass that captures the generic type GameVersion<GameData>, which a class
 * literal cannot express; the argument is ignored.
 */
package app.ftd;

import com.google.gson.reflect.TypeToken;
import com.calravik.ftdiaa1.FTDApplication;
import com.calravik.ftdiaa1.zallavio.storage.GameData;
import com.brirelin.common.storage.GameVersion;

@SuppressWarnings("all")
public class GameVersionToken extends TypeToken<GameVersion<GameData>>
{
	public GameVersionToken(final FTDApplication application)
	{
	}
}
