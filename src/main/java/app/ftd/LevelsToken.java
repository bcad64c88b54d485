/*
 * Gson TypeToken subclass that captures Levels<Level> as a type; the application argument is
 * ignored.
 */
package app.ftd;

import com.google.gson.reflect.TypeToken;
import com.calravik.ftdiaa1.FTDApplication;
import com.calravik.ftdiaa1.zallavio.storage.Level;
import com.brirelin.template.zallavio.storage.Levels;

@SuppressWarnings("all")
public class LevelsToken extends TypeToken<Levels<Level>>
{
	public LevelsToken(final FTDApplication application)
	{
	}
}
