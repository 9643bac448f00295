/*
 * Sends HTML email over SMTP with JavaMail, optionally through a SOCKS proxy, and can record a log
 * entry after sending. Each send temporarily replaces the JVM's default SSLContext with a TLS
 * context whose trust manager delegates to the platform default, and restores the previous default
 * in a finally block. Control runs sendEmail, then enviarEmail, then sendEmailSemProxy or
 * sendEmailComProxy, which wraps the same send in SOCKS system properties. The message is
 * multipart/related: the HTML part, regular attachments (optionally zipped into one file) and
 * inline images keyed by Content-ID. Checked failures are logged and rethrown as ExceptionEmail
 * with a message naming the failing stage.
 */
package selverio.utilities.impl.email;

import contatocore.util.ZipUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionEmail;
import selverio.exceptions.ExceptionService;
import selverio.model.vo.LogEmail;
import selverio.model.vo.ModeloEmailImagens;
import selverio.model.vo.Proxy;
import selverio.model.vo.Usuario;
import selverio.service.CoreService;
import selverio.tools.ClearUtil;
import selverio.utilities.CoreUtilityFactory;

import org.apache.log4j.Logger;

public class UtilityEmail {

	private final Logger logger = Logger.getLogger(UtilityEmail.class);

	/**
	 * Returns true only when the send finished; every failure surfaces as ExceptionEmail, so false
	 * is never returned. The default SSLContext is JVM-wide, so other threads see the swapped
	 * context while this call runs.
	 */
	public boolean sendEmail(Email email) throws ExceptionEmail {
		try {
			// Captured before the swap so the finally block can put it back. Only a failure here
			// reaches the outer NoSuchAlgorithmException catch, because the inner
			// GeneralSecurityException catch handles the ones thrown later.
			SSLContext contextoOriginal = SSLContext.getDefault();
			try {
				SSLContext ctx;
				ctx = SSLContext.getInstance("TLS");
				// No client keys are offered; server certificates are checked by
				// DefaultTrustManager.
				ctx.init(new KeyManager[0], new TrustManager[] { new DefaultTrustManager() }, new SecureRandom());
				SSLContext.setDefault(ctx);

				enviarEmail(email);
			} catch (GeneralSecurityException ex) {
				logger.error(ex.getMessage(), ex);
				throw new ExceptionEmail("Erro ao verificar a identidade do provedor de email:\n" + ex.getMessage(), ex);
			} catch (IOException ex) {
				logger.error(ex.getMessage(), ex);
				throw new ExceptionEmail("Erro ao anexar arquivos ao email:\n" + ex.getMessage(), ex);
			} catch (AddressException ex) {
				logger.error(ex.getMessage(), ex);
				throw new ExceptionEmail("Endereço de email inválido:\n" + ex.getMessage(), ex);
			} catch (MessagingException ex) {
				logger.error(ex.getMessage(), ex);
				throw new ExceptionEmail("Erro ao enviar email:\n" + ex.getMessage(), ex);
			} catch (Exception ex) {
				logger.error(ex.getMessage(), ex);
				throw new ExceptionEmail("Erro ao enviar email:\n" + ex.getMessage(), ex);
			} finally{
				SSLContext.setDefault(contextoOriginal);
			}
			return true;
		} catch (NoSuchAlgorithmException ex) {
			logger.error(ex.getClass(), ex);
			throw new ExceptionEmail("Erro ao enviar email:\n" + ex.getMessage());
		}
	}
	
	/**
	 * Same send as the one-argument form, then a LogEmail entry with the user and assunto. The log
	 * is written only after a successful send, and a save failure is only logged. Unlike the other
	 * overload, the rethrown ExceptionEmail carries no cause.
	 */
	public boolean sendEmail(Email email,Usuario usuario, String assunto) throws ExceptionEmail{
		try {
			SSLContext contextoOriginal = SSLContext.getDefault();
			try {
				SSLContext ctx;
				ctx = SSLContext.getInstance("TLS");
				ctx.init(new KeyManager[0], new TrustManager[] { new DefaultTrustManager() }, new SecureRandom());
				SSLContext.setDefault(ctx);

				enviarEmail(email);
				gerarLogEmail(email, usuario, assunto);
			} catch (GeneralSecurityException ex) {
				logger.error(ex.getMessage(), ex);
				throw new ExceptionEmail("Erro ao verificar a identidade do provedor de email:\n" + ex.getMessage());
			} catch (IOException ex) {
				logger.error(ex.getMessage(), ex);
				throw new ExceptionEmail("Erro ao anexar arquivos ao email:\n" + ex.getMessage());
			} catch (AddressException ex) {
				logger.error(ex.getMessage(), ex);
				throw new ExceptionEmail("Endereço de email inválido:\n" + ex.getMessage());
			} catch (MessagingException ex) {
				logger.error(ex.getMessage(), ex);
				throw new ExceptionEmail("Erro ao enviar email:\n" + ex.getMessage());
			} catch (Exception ex) {
				logger.error(ex.getMessage(), ex);
				throw new ExceptionEmail("Erro ao enviar email:\n" + ex.getMessage());
			} finally{
				SSLContext.setDefault(contextoOriginal);
			}
			return true;
		} catch (NoSuchAlgorithmException ex) {
			logger.error(ex.getClass(), ex);
			throw new ExceptionEmail("Erro ao enviar email:\n" + ex.getMessage());
		}
	}

	/**
	 * Delegates each check to the platform's X509 trust manager. The manager is looked up afresh
	 * on every call from the default TrustManagerFactory algorithm and the default trust store.
	 */
	public class DefaultTrustManager implements X509TrustManager {

		public void checkClientTrusted(X509Certificate[] xcs, String authType) throws CertificateException {
			getTrustManagerPlataforma().checkClientTrusted(xcs, authType);
		}

		public void checkServerTrusted(X509Certificate[] xcs, String authType) throws CertificateException {
			getTrustManagerPlataforma().checkServerTrusted(xcs, authType);
		}

		/**
		 * This interface method cannot throw CertificateException, so a lookup failure yields an
		 * empty issuer list.
		 */
		public X509Certificate[] getAcceptedIssuers() {
			try {
				return getTrustManagerPlataforma().getAcceptedIssuers();
			} catch (CertificateException ex) {
				return new X509Certificate[0];
			}
		}

		private X509TrustManager getTrustManagerPlataforma() throws CertificateException {
			try {
				TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				// A null KeyStore makes the factory load the platform's default trust store.
				tmf.init((KeyStore) null);
				for (TrustManager tm : tmf.getTrustManagers()) {
					if (tm instanceof X509TrustManager) {
						return (X509TrustManager) tm;
					}
				}
			} catch (GeneralSecurityException ex) {
				throw new CertificateException(ex);
			}
			// Reached when the factory yields no X509TrustManager.
			throw new CertificateException("Nenhum X509TrustManager disponivel.");
		}
	}

	private void enviarEmail(Email email) throws AddressException, MessagingException, IOException, GeneralSecurityException, ExceptionEmail {
		// A null email is a silent no-op, and sendEmail still returns true.
		if (email == null) {
			return;
		}
		Proxy proxy = email.getProxy();
		// tipo de proxy 0: envio direto, sem proxy
		if (proxy == null || proxy.getTipoProxy() == 0) {
			sendEmailSemProxy(email);
		} else {
			sendEmailComProxy(email);
		}
	}

	/**
	 * Packs every attachment into one zip and returns a single-element list holding it; null or
	 * empty input is returned unchanged. Elements must be File instances, or the cast throws
	 * ClassCastException.
	 */
	private List zipar(List anexos) throws IOException {
		if (anexos == null || anexos.isEmpty()) {
			return anexos;
		}

		File zip = File.createTempFile("anexoemail", ".zip");

		File[] ent = new File[anexos.size()];

		for (int i = 0; i < anexos.size(); i++) {
			ent[i] = (File) anexos.get(i);
		}

		// The temp file is moved to a fixed name in the temp directory, so the recipient sees the
		// attachment as anexo_email.zip.
		File aux = new File(zip.getParentFile().getAbsolutePath() + "/" + "anexo_email.zip");
		zip.renameTo(aux);

		new ZipUtils().criarZip(aux, ent);

		List ret = new ArrayList();
		ret.add(aux);
		return ret;
	}

	/**
	 * Also serves as the final step of the proxy path, which differs only in the JVM properties
	 * set around this call.
	 */
	private void sendEmailSemProxy(Email e) throws ExceptionEmail, MessagingException, IOException, GeneralSecurityException {

		Session session = getSession(e);

		Message message = new MimeMessage(session);
		message.setSubject(e.getAssunto());
		// The sender is the configured server account, the same address used for SMTP
		// authentication.
		message.setFrom(new InternetAddress(e.getServidor().getEmail()));

		if (e.getRecipientType() == Message.RecipientType.BCC) {
			message.setRecipients(e.getRecipientType(), getAddress(e.getDestinatarios()));
		} else {
			message.setRecipients(e.getRecipientType(), getAddress(e.getDestinatarios()));
		}

		MimeBodyPart mbp1 = new MimeBodyPart();
		// setContent replaces this text, so only the HTML body is carried in this part.
		mbp1.setText("Esta mensagem contém anexos e texto html, onde seu email nao suporta");
		mbp1.setContent(e.getCorpoMensagem(), "text/html");

		// The related subtype lets the HTML reference the inline image parts added below by cid.
		Multipart multipart = new MimeMultipart("related");

		multipart.addBodyPart(mbp1);

		List anexos = getAnexos(e.getAnexos(), e.getServidor().getZiparEmails());

		for (Object o : anexos) {
			File f = (File) o;

			MimeBodyPart mbp2 = new MimeBodyPart();
			FileDataSource fds = new FileDataSource(f);
			mbp2.setDataHandler(new DataHandler(fds));
			mbp2.setFileName(fds.getName());
			multipart.addBodyPart(mbp2);
		}

		// imagens referenciadas no corpo html pelo Content-ID
		for (File file : getEmbebbedAttachments(e)) {

			// Missing image files are skipped without error.
			if (file.exists()) {
				MimeBodyPart imagePart = new MimeBodyPart();
				imagePart.attachFile(file);
				// The Content-ID is the file name in angle brackets, so an image file logo.png is
				// referenced in the HTML as cid:logo.png.
				imagePart.setContentID("<" + file.getName() + ">");
				imagePart.setDisposition(MimeBodyPart.INLINE);
				multipart.addBodyPart(imagePart);

			}
		}
		message.setContent(multipart);

		// Connects using the session's properties and authenticator; saveChanges must run before
		// sending so the headers reflect the built multipart content.
		Transport trnsport = session.getTransport("smtp");
		trnsport.connect();

		message.saveChanges();

		trnsport.sendMessage(message, message.getAllRecipients());
		trnsport.close();
		System.out.println("Feito!!!");
	}

	/**
	 * Chooses SMTP properties by the configured port: 587 uses STARTTLS, 465 uses an SSL socket
	 * and 25 is plain; a null or other port is rejected. Every exception inside, including that
	 * rejection, is logged and replaced by a generic identity-check ExceptionEmail.
	 */
	private Session getSession(Email e) throws GeneralSecurityException, ExceptionEmail {

		try {

			Properties props = new Properties();
			Integer porta = e.getServidor().getPortaEmail();

			String servidor = e.getServidor().getServidor();

			final String senha = e.getServidor().getSenha();
			final String email = e.getServidor().getEmail();

			if (porta != null && porta == 587) {
				setarConfiguracoes587(props, servidor);

			} else if (porta != null && porta == 465) {
				setarConfiguracoes465(props, servidor);
			} else if (porta != null && porta == 25) {
				setarConfiguracoes25(props, servidor);
			} else {
				throw new ExceptionEmail("Porta de email invalida");
			}


			// The authenticator supplies the server email and password captured above. JavaMail
			// asks for them only when mail.smtp.auth is true, so port 25 sends no credentials.
			Session session = Session.getInstance(props, new javax.mail.Authenticator() {
				protected PasswordAuthentication getPasswordAuthentication() {
					return new PasswordAuthentication(email, senha);
				}
			});

			return session;

		} catch (Exception ex) {
			logger.error(ex.getClass(), ex);
			throw new ExceptionEmail("Erro ao verificar a identidade do seu servidor de email.");
		}

	}

	/**
	 * Port 465 opens an SSL socket through SSLSocketFactory on the same port and requires
	 * authentication.
	 */
	private void setarConfiguracoes465(Properties props, String servidor) throws GeneralSecurityException {

		props.put("mail.smtp.auth", "true");
		props.put("mail.smtp.socketFactory.port", "465");
		props.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
		props.put("mail.smtp.host", servidor);
		props.put("mail.smtp.port", "465");
		props.put("mail.smtp.starttls.enable", "true");

	}

	/**
	 * Port 25 sets no authentication or TLS properties, and the host goes in mail.host rather than
	 * mail.smtp.host.
	 */
	private void setarConfiguracoes25(Properties props, String servidor) throws GeneralSecurityException {

		props.setProperty("mail.transport.protocol", "smtp");
		props.setProperty("mail.host", servidor);
		props.setProperty("mail.smtp.port", "25");
	}

	/**
	 * Converts each recipient string to an InternetAddress in the set's iteration order. The first
	 * invalid address aborts with an ExceptionEmail naming it.
	 */
	private Address[] getAddress(HashSet<String> destinatarios) throws AddressException, ExceptionEmail {
		InternetAddress[] enderecos = new InternetAddress[destinatarios.size()];
		int i = 0;
		for (String s : destinatarios) {

			try {
				enderecos[i] = new InternetAddress(s);
				i++;
			} catch (AddressException e) {
				throw new ExceptionEmail("Email invalido: " + s + "\n" + e.getMessage());
			}

		}

		return enderecos;
	}

	/**
	 * The SOCKS settings are JVM-wide system properties; the previous host and port are restored
	 * after this send.
	 */
	private void sendEmailComProxy(Email email) throws MessagingException, IOException, GeneralSecurityException,
			ExceptionEmail {

		// Previous values are captured so the finally block can restore or clear them.
		final String socksProxyHostAnterior = System.getProperty("socksProxyHost");
		final String socksProxyPortAnterior = System.getProperty("socksProxyPort");
		System.setProperty("socksProxyHost", email.getProxy().getHost());
		System.setProperty("socksProxyPort", ClearUtil.clearPesquisa(email.getProxy().getPort().toString()));
		// Authentication applies only when requerAutenticacao is exactly 1. The credentials and
		// the default java.net.Authenticator are set JVM-wide and are not reset by the finally
		// block.
		if (email.getProxy().getRequerAutenticacao() != null && email.getProxy().getRequerAutenticacao() == 1) {
			final String socksProxyUserName = email.getProxy().getHost();
			final String socksProxyPassword = email.getProxy().getSenha();

			java.net.Authenticator authenticator = new java.net.Authenticator() {
				protected java.net.PasswordAuthentication getPasswordAuthentication() {
					return new java.net.PasswordAuthentication(socksProxyUserName, socksProxyPassword.toCharArray());
				}
			};

			System.setProperty("java.net.socks.username", socksProxyUserName);
			System.setProperty("java.net.socks.password", socksProxyPassword);
			java.net.Authenticator.setDefault(authenticator);
		}

		try {
			sendEmailSemProxy(email);
		} finally {
			restaurarPropriedade("socksProxyHost", socksProxyHostAnterior);
			restaurarPropriedade("socksProxyPort", socksProxyPortAnterior);
		}
	}

	/**
	 * A null previous value means the property was absent, so it is cleared rather than set.
	 */
	private void restaurarPropriedade(String chave, String valor) {
		if (valor == null) {
			System.clearProperty(chave);
		} else {
			System.setProperty(chave, valor);
		}
	}

	/**
	 * Null attachments become an empty list so the send loop can iterate. A non-null, non-zero
	 * zipar flag bundles them into one zip.
	 */
	private List getAnexos(List anexos, Short zipar) throws IOException {
		if (anexos == null) {
			return new ArrayList();
		}
		if (zipar != null && zipar != 0) {
			return zipar(anexos);
		}
		return anexos;
	}

	/**
	 * Port 587 uses authenticated SMTP upgraded with STARTTLS.
	 */
	private void setarConfiguracoes587(Properties props, String servidor) {
		props.put("mail.smtp.auth", "true");
		props.put("mail.smtp.starttls.enable", "true");
		props.put("mail.smtp.host", servidor);
		props.put("mail.smtp.port", "587");
	}

	/**
	 * Saves the user, subject and current time. Service failures are logged, not propagated, so
	 * the log step never fails a send that already went out.
	 */
	private void gerarLogEmail(Email email, Usuario usuario, String observacao) {
		try {
			LogEmail l = new LogEmail();
			l.setUsuario(usuario);
			l.setAssunto(observacao);
			l.setDataCadastro(new Date());

			CoreService.simpleSave(CoreDAOFactory.getInstance().getDAOLogEmail(), l);
		} catch (ExceptionService ex) {
			logger.error(ex.getMessage());
		}
	}

	/**
	 * Writes each template image's bytes to the temp directory, using its description as the file
	 * name, which then becomes its Content-ID. Existing files with that name are overwritten. The
	 * caller-supplied body attachments are appended after the images.
	 */
	private Iterable<File> getEmbebbedAttachments(Email e) throws IOException {

		List attac = new ArrayList();

		if (e.getModeloEmail() != null && e.getModeloEmail().getModeloEmailImagens() != null) {
			for (ModeloEmailImagens m : e.getModeloEmail().getModeloEmailImagens()) {

				String tmp = CoreUtilityFactory.getUtilityFile().getTMPDir();
				File f = new File(tmp + File.separator + m.getDescricao());

				FileOutputStream fout = null;

				fout = new FileOutputStream(f);
				fout.write(m.getDataImagem());
				fout.flush();
				fout.close();

				attac.add(f);
			}
		}

		if (e.getAnexosCorpoEmail() != null) {

			attac.addAll(e.getAnexosCorpoEmail());

		}
		return attac;

	}

};
