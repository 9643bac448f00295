package selverio.utilities.impl.email;

import selverio.model.vo.ServidorEmail;

/**
 * Test support for the jobs that mail: a one-connection SMTP server on a free local port that
 * records what it is sent.
 */
public final class SmtpTeste {

    private SmtpTeste() {
    }

    /**
     * Starts the server and gives back the mail server settings that reach it (no authentication).
     */
    public static ServidorEmail smtp(StringBuilder recebido) throws Exception {
        return smtp(recebido, 0);
    }

    /**
     * The same on the given port (0: a free one), for the senders that reach only the standard
     * ports.
     */
    public static ServidorEmail smtp(StringBuilder recebido, int porta) throws Exception {
        // The socket is bound before the method returns, so getLocalPort gives the real port; 0
        // asks for a free one.
        java.net.ServerSocket server = new java.net.ServerSocket(porta);
        new Thread(() -> {
            // The server is a resource of the try, so it closes after the first client: one
            // connection per call.
            try (server; java.net.Socket s = server.accept();
                    java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(s.getInputStream()));
                    java.io.PrintWriter out = new java.io.PrintWriter(s.getOutputStream(), true)) {
                // An SMTP client waits for the 220 greeting before it sends anything.
                out.print("220 localhost\r\n");
                out.flush();
                boolean dados = false;
                for (String l; (l = in.readLine()) != null; ) {
                    // Locked because the test reads recebido from its own thread while this one
                    // writes.
                    synchronized (recebido) {
                        recebido.append(l).append('\n');
                    }
                    // Message lines after DATA get no reply until the lone "." that ends them.
                    if (dados && !l.equals(".")) {
                        continue;
                    }
                    dados = l.startsWith("DATA");
                    // The "." that ends DATA also lands here and gets 250.
                    out.print((dados ? "354 go" : l.startsWith("QUIT") ? "221 bye" : "250 ok") + "\r\n");
                    out.flush();
                }
            } catch (Exception e) {
                recebido.append(e);
            }
        }).start();
        ServidorEmail servidor = new ServidorEmail();
        servidor.setServidor("localhost");
        servidor.setPortaEmail(server.getLocalPort());
        // 1 turns authentication off, matching the server, which never asks for it.
        servidor.setNaoAutenticarEmail((short) 1);
        servidor.setEmail("compras@empresa.com.br");
        return servidor;
    }
}
