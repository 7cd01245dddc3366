package ed.edmain.userinfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The participant info fields asked at the start of an experiment, and whether they are asked.
 * Both are kept in the project file.
 */
public class UserInfo {

    static List<String> infoRec = new ArrayList<>();
    static boolean userInfoEnabled = false;

    public static int getSize() {
        return infoRec.size();
    }

    public static boolean getUserInfoEnabled() {
        return userInfoEnabled;
    }
    public static void setUserInfoEnabled(boolean value) {
        userInfoEnabled = value;
    }

    /**
     * The fields joined with ';', e.g. "subject;age".
     */
    public static String getInfoRecAsString() {
        return String.join(";", infoRec);
    }
    /**
     * The reverse of getInfoRecAsString; an empty text gives no fields.
     */
    public static void setInfoRecFromString(String value) {
        infoRec = new ArrayList<>(value.isEmpty() ? List.of() : Arrays.asList(value.split(";")));
    }

    public static void clear() {
        infoRec.clear();
        userInfoEnabled = false;
    }
}
