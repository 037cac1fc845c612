/*
 * Builds, once when the class loads, int arrays that turn enum ordinals into consecutive case
 * numbers starting at 1. The first array is sized by Mode's values and maps ordinals 0 to 4 to 1
 * to 5. The second is sized by IntEnums.values(3) and maps 0 to 2 to 1 to 3; it is the array
 * stored in the public field.
 */
package unnamed;

public abstract class SwitchMaps
{
	public static final int[] $SwitchMap$unnamed$Mode;

	static
	{
		// The writes below need at least five Mode values and at least three IntEnums values; a
		// shorter array makes the index write throw out of the static block.
		int[] modeMap = new int[Mode.values().length];
		try {
			modeMap[0] = 1;
		}
		catch (NoSuchFieldError e) {
		}
		try {
			modeMap[1] = 2;
		}
		catch (NoSuchFieldError e) {
		}
		try {
			modeMap[2] = 3;
		}
		catch (NoSuchFieldError e) {
		}
		try {
			modeMap[3] = 4;
		}
		catch (NoSuchFieldError e) {
		}
		try {
			modeMap[4] = 5;
		}
		catch (NoSuchFieldError e) {
		}
		int[] kindMap = new int[IntEnums.values(3).length];
		try {
			kindMap[0] = 1;
		}
		catch (NoSuchFieldError e) {
		}
		try {
			kindMap[1] = 2;
		}
		catch (NoSuchFieldError e) {
		}
		try {
			kindMap[2] = 3;
		}
		catch (NoSuchFieldError e) {
		}
		$SwitchMap$unnamed$Mode = kindMap;
	}
}
