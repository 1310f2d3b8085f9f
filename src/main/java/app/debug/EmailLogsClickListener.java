/*
 * Emails the most recent log lines: it copies up to the last 100 entries of SvgLogger.jsLogs into
 * a mailto send intent, one per line, and starts it only if some app can handle it.
 */
package app.debug;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

import app.maps.data.SvgLogger;

public final class EmailLogsClickListener implements View.OnClickListener {
   public final DebugFragment settings;

   public EmailLogsClickListener(DebugFragment settings) {
      this.settings = settings;
   }

   @Override
   public final void onClick(View view) {
      Context context = this.settings.getContext();
      Intent intent = new Intent(Intent.ACTION_SENDTO);
      intent.putExtra(Intent.EXTRA_SUBJECT, "Last 100 Logs");
      intent.setData(Uri.parse("mailto:"));
      StringBuilder builder = new StringBuilder();
      ArrayList<String> logs = SvgLogger.jsLogs;
      // The start index max(size - 100, 0) keeps the window in range: 250 entries give indices 150
      // to 249, while 40 entries give all 40.
      Iterator<String> iterator = logs.subList(Math.max(logs.size() - 100, 0), SvgLogger.jsLogs.size()).iterator();

      while(iterator.hasNext()) {
         String line = iterator.next();
         builder.append(line);
         builder.append("\n");
      }

      intent.putExtra(Intent.EXTRA_TEXT, builder.toString());
      if(intent.resolveActivity(context.getPackageManager()) != null) {
         context.startActivity(intent);
      }

   }
}
