/*
 * Gson TypeToken subclass that captures GameData as a type; the application argument is ignored.
 */
package app.ftd;

import com.google.gson.reflect.TypeToken;
import com.calravik.ftdiaa1.FTDApplication;
import com.calravik.ftdiaa1.zallavio.storage.GameData;

@SuppressWarnings("all")
public class GameDataToken extends TypeToken<GameData>
{
	public GameDataToken(final FTDApplication application)
	{
	}
}
