/*
 * Builds and sends scheduled business-intelligence report emails. Each mailing's items are
 * generated as files through the BI service, attached to one email, and a LogEnvioEmailBI with the
 * next due time is saved straight away; the emails themselves go out only after every mailing has
 * been built and logged. Those logs are what getLogsBI reads to decide which mailings are due, so
 * building, logging and sending must keep this order.
 */
package selverio.service.impl.enviobusinessintelligence;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionEmail;
import selverio.exceptions.ExceptionService;
import selverio.model.vo.BusinessIntelligence;
import selverio.model.vo.EmailPessoa;
import selverio.model.vo.EnvioEmailBI;
import selverio.model.vo.EnvioEmailBIItem;
import selverio.model.vo.LogEnvioEmailBI;
import selverio.model.vo.ModeloEmail;
import selverio.model.vo.ServidorEmail;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.CoreServiceFactory;
import selverio.service.impl.buildbusinessintelligence.model.DataOutput;
import selverio.tools.DateUtil;
import selverio.utilities.CoreUtilityFactory;
import selverio.utilities.impl.email.Email;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

@SuppressWarnings("unchecked")
public class UtilEnvioBI {

	private Logger logger = Logger.getLogger(UtilEnvioBI.class);

	/**
	 * Sends one given mailing; unlike sendBI(), errors propagate without being logged here.
	 */
	void sendBI(EnvioEmailBI envio) throws ExceptionService {
		sendBIInternal(Arrays.asList(envio));
	}

	/**
	 * Processes every due mailing; any Throwable, including runtime errors, is logged and wrapped
	 * in ExceptionService.
	 */
	public void sendBI() throws ExceptionService {
		try {
			List<EnvioEmailBI> logs = getLogsBI();
			sendBIInternal(logs);

		} catch (Throwable e) {
			logger.error(e.getClass(), e);
			throw new ExceptionService(e);
		}
	}

	/**
	 * Each mailing gets its log saved as soon as its files are built, and all emails are sent only
	 * after the loop. A failure while building stops the run before any email goes out, and the
	 * caller's transaction rolls back the logs already saved, so every mailing stays due.
	 */
	public void sendBIInternal(List<EnvioEmailBI> logs) throws ExceptionService {
		List<Email> emails = new ArrayList<Email>();
		for (EnvioEmailBI l : logs) {
			emails.add(sendBisInternos(l));
			System.out.println("salvando log para: " + l.getIdentificador());
			saveLogs(l);
		}
		sendEmails(emails);
	}

	/**
	 * Items without a formatoGeracao are skipped, so an email is still built, with no attachments,
	 * when no item has a format.
	 */
	private Email sendBisInternos(EnvioEmailBI l) throws ExceptionService {
		List<File> files = new LinkedList<File>();
		for (EnvioEmailBIItem i : l.getItensEnvio()) {
			if (i.getFormatoGeracao() != null) {
				BusinessIntelligence bi = i.getBusinessIntelligence();
				CoreUtilityFactory.getUtilityBusinessIntelligence().buildExprDefValuesBI(bi);
				CoreRequestContext cq = new CoreRequestContext();
				cq.setAttribute("businessIntelligence", bi);
				cq.setAttribute("formato", i.getFormatoGeracao().getFormatoGeracaoBI().getTipo());
				cq.setAttribute("empresa", i.getEnvioEmailBI().getEmpresa());
				DataOutput out = (DataOutput) CoreServiceFactory.getServiceBusinessIntelligence2().execute(cq, "gerarConverterFormatoImpBI");
				File ger = out.getFile();
				// A blank or whitespace-only nomeArquivo keeps the generated file's own name.
				if (i.getNomeArquivo() != null && i.getNomeArquivo().trim().length() > 0) {
					ger = CoreUtilityFactory.getUtilityFile().renameFileName(ger, i.getNomeArquivo(), true);
				}

				files.add(ger);
				System.out.println("Arquivo gerado com sucesso: " + ger.getAbsolutePath());
			}
		}
		Email e = buildEmails(l.getServidorEmail(), l.getModeloEmail(), l.getEmailsPessoa(), files, l);
		return e;
	}

	private List<EnvioEmailBI> getLogsBI() {
		Session s = CoreBdUtil.getInstance().getSession();
		// A mailing is due when it is active (ativo = 1) and none of its logs has a
		// dataProximoEnvio later than now; a mailing with no logs at all is therefore due at once.
		Query q = s.createQuery("select distinct c from EnvioEmailBI c " + "where not exists (select c1.identificador from LogEnvioEmailBI c1 "
				+ "where c1.dataProximoEnvio >:dataAtual and " + "c1.envioEmailBI = c) and c.ativo = :sim");
		q.setTimestamp("dataAtual", new Date());
		q.setShort("sim", (short) 1);
		List<EnvioEmailBI> relatorios = q.list();
		return relatorios;
	}

	private Email buildEmails(ServidorEmail servidorEmail, ModeloEmail modeloEmail, List<EmailPessoa> emailsPessoa, List<File> files, EnvioEmailBI envio) {

		List<String> emails = new ArrayList<String>();
		for (EmailPessoa emailPessoa : emailsPessoa) {
			emails.add(emailPessoa.getEmail());
		}

		// The template's title is the subject unless the mailing sets a non-blank
		// descricaoTituloEmail.
		String assunto = modeloEmail.getTituloEmail();

		if (envio.getDescricaoTituloEmail() != null && envio.getDescricaoTituloEmail().trim().length() > 0) {
			assunto = envio.getDescricaoTituloEmail();
		}

		Email email = new Email(false);
		email.setAnexos(files);
		email.setAssunto(assunto);
		email.setCorpoMensagem(new String(modeloEmail.getModelo()));
		// The set drops duplicate addresses, so each recipient appears once.
		email.setDestinatarios(new HashSet<String>(emails));
		email.setModeloEmail(modeloEmail);
		email.setServidor(servidorEmail);
		return email;
	}

	/**
	 * A failed send is logged and skipped so the remaining emails still go out; its log is already
	 * saved, so that mailing is not due again until its next date.
	 */
	private void sendEmails(List<Email> emails) {
		for (Email em : emails) {
			try {
				System.out.println("Enviando email: " + em.getAssunto());
				CoreUtilityFactory.getUtilityEmail().sendEmail(em);
			} catch (ExceptionEmail ex) {
				logger.error(ex.getClass(), ex);
			}
		}
	}

	private void saveLogs(EnvioEmailBI envioEmailBusinessIntelligence) throws ExceptionService {
		LogEnvioEmailBI log = new LogEnvioEmailBI();
		log.setEnvioEmailBI(envioEmailBusinessIntelligence);
		log.setDataHoraEnvio(new Date());
		// The next send is the send time plus the interval in hours, passed to nextDays as a
		// fraction of days.
		log.setDataProximoEnvio(DateUtil.nextDays(log.getDataHoraEnvio(), envioEmailBusinessIntelligence.getIntervaloEnvioHoras().doubleValue() / 24));

		// With enviarSempreMesmaHora = 1, the computed date is kept but its time of day is taken
		// from dataInicial, e.g. sent at 09:47 with a 24-hour interval and a start at 08:00:00
		// gives 08:00:00 the next day; milliseconds stay from the computed time.
		if (envioEmailBusinessIntelligence.getEnviarSempreMesmaHora() != null && envioEmailBusinessIntelligence.getEnviarSempreMesmaHora().shortValue() == (short) 1) {
			GregorianCalendar g = new GregorianCalendar();
			g.setTime(envioEmailBusinessIntelligence.getDataInicial());
			GregorianCalendar g1 = new GregorianCalendar();
			g1.setTime(log.getDataProximoEnvio());
			g1.set(GregorianCalendar.HOUR_OF_DAY, g.get(GregorianCalendar.HOUR_OF_DAY));
			g1.set(GregorianCalendar.MINUTE, g.get(GregorianCalendar.MINUTE));
			g1.set(GregorianCalendar.SECOND, g.get(GregorianCalendar.SECOND));
			log.setDataProximoEnvio(g1.getTime());
		}
		log.setDescricao("Envio de BI em " + DateUtil.dateToStr(log.getDataHoraEnvio(), "dd/MM/yyyy hh:mm:ss"));
		log.setEmailsEnviados(getEmails(envioEmailBusinessIntelligence));
		CoreService.simpleSave(CoreDAOFactory.getInstance().getDAOEnvioEmailBusinessItelligence(), log);
	}

	private String getEmails(EnvioEmailBI envioEmailBusinessIntelligence) {
		StringBuilder sb = new StringBuilder();
		for (EmailPessoa em : envioEmailBusinessIntelligence.getEmailsPessoa()) {
			sb.append(em.getEmail());
			sb.append("; ");
		}
		if (sb.length() > 2000) {
			return sb.substring(0, 2000);
		} else {
			return sb.toString();
		}
	}
}
