/*
 * Demonstrates turning an in-memory byte stream back into text: main encodes a fixed string to
 * bytes, wraps them in a ByteArrayInputStream and passes it to getStringFromInputStream, which
 * reads line by line into a StringBuilder and returns the joined text.
 */
package com.product.abservetech.boy.others;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class InputStreamToStringExample {
    public static void main(String[] args) throws IOException {
        // create a initial String
        String initialString = "file content..blah blah";
        InputStream is = new ByteArrayInputStream(initialString.getBytes());
        // convert InputStream to String
        String content = getStringFromInputStream(is);
        System.out.println(content);
        System.out.println("Done");
    }
    public static String getStringFromInputStream(InputStream is) {
        BufferedReader br = null;
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            // No charset is given, so bytes are decoded with the platform default, matching
            // getBytes() in main.
            br = new BufferedReader(new InputStreamReader(is));
            while ((line = br.readLine()) != null) {
                // readLine strips line terminators and none are added back, so input "a\nb" comes
                // out as "ab".
                sb.append(line);
            }
        }catch (IOException e) {
            // A read failure is only printed, and the lines already appended are still returned.
            e.printStackTrace();
        }finally{
            if (br != null){
                try {
                    br.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }return sb.toString();
    }
}
