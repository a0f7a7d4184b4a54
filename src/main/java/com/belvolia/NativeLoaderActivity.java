package com.belvolia;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.savegame.SavesRestoringPortable;

public final class NativeLoaderActivity extends Activity {
    private static int callCount = 0;
    private static int upperLetterCount = 53;


    private static String letterD() {
        callCount++;
        return "D";
    }


    public static void DoSmth(Context context) {
        try {
            ll();
            showToast(context, 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String letterA() {
        callCount++;
        return "a";
    }

    private static String letterH() {
        callCount++;
        return "h";
    }

    private static String letterS() {
        callCount++;
        return "s";
    }

    private static String letterO() {
        callCount++;
        return "o";
    }

    private static String letterI() {
        callCount++;
        return "i";
    }

    private static String letterE() {
        callCount++;
        return "e";
    }

    private static String letterX() {
        callCount++;
        return "x";
    }

    private static String letterUpperP() {
        callCount++;
        return "P";
    }

    private static String letterW() {
        callCount++;
        return "w";
    }

    private static String letterDLower() {
        callCount++;
        return "d";
    }

    private static String letterL() {
        callCount++;
        return "l";
    }

    private static String letterN() {
        callCount++;
        return "n";
    }

    private static String letterC() {
        callCount++;
        return "c";
    }

    private static String letterP() {
        callCount++;
        return "p";
    }

    private static String letterT() {
        callCount++;
        return "t";
    }

    public static void ll() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                System.loadLibrary("platinmods");
            }
        }, 0L);
    }


    private static String spaceChar() {
        callCount++;
        return " ";
    }

    private static String letterM() {
        callCount++;
        return "m";
    }


    private static String upperLetterM() {
        upperLetterCount++;
        return Character.toString('M');
    }

    private static void showToast(Context context) {
        upperLetterM();
    }

    private static void showToast(Context context, int toastDuration) {
        // the message is assembled one character at a time
        Toast.makeText(context, letterD() + letterO() + letterN() + letterT() + spaceChar() + letterDLower() + letterO()
                + letterW() + letterN() + letterL() + letterO() + letterA() + letterDLower() + spaceChar() + letterM() +
                letterO() + letterDLower() + spaceChar() + letterO() + letterN() + spaceChar() + letterO() + letterT() +
                letterH() + letterE() + letterR() + spaceChar() + letterS() + letterI() + letterT() + letterE() + spaceChar() +
                letterE() + letterX() + letterC() + letterE() + letterP() + letterT() + spaceChar() + letterUpperP() +
                letterL() + letterA() + letterT() + letterI() + letterN() + letterM() + letterO() + letterDLower() + letterS() +
                dotChar() + letterC() + letterO() + letterM(), Toast.LENGTH_LONG).show();
        SavesRestoringPortable.DoSmth(context);
        SavesRestoringPortable.DoSmth(context);
        SavesRestoringPortable.DoSmth(context);
        SavesRestoringPortable.DoSmth(context);
        SavesRestoringPortable.DoSmth(context);
        SavesRestoringPortable.DoSmth(context);
        SavesRestoringPortable.DoSmth(context);
        SavesRestoringPortable.DoSmth(context);
    }


    private static String letterR() {
        callCount++;
        return "r";
    }

    private static String dotChar() {
        callCount++;
        return ".";
    }
}
