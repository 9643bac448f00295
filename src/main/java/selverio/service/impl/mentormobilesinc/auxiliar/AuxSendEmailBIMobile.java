/*
 * Sends a business-intelligence report built for one order to a list of e-mail addresses as an
 * attachment. The id-based entry point loads the report definition, mail server and mail template,
 * and throws if any is missing. It then hands them to the object-based entry point, which loads
 * the order and fills the report's values from it. It generates one file through the report
 * service and sends it through the e-mail utility.
 */
package selverio.service.impl.mentormobilesinc.auxiliar;

import java.io.File;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionEmail;
import selverio.exceptions.ExceptionExportRelatorio;
import selverio.exceptions.ExceptionService;
import selverio.model.vo.BusinessIntelligence;
import selverio.model.vo.ModeloEmail;
import selverio.model.vo.Pedido;
import selverio.model.vo.ServidorEmail;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.CoreServiceFactory;
import selverio.service.impl.buildbusinessintelligence.model.DataOutput;
import selverio.utilities.CoreUtilityFactory;
import selverio.utilities.impl.email.Email;

public class AuxSendEmailBIMobile {
	
	
	/**
	 * Loads are done in a fixed order (report, server, template), so the first missing record
	 * stops the call before the order is read; export errors from the generation path are rethrown
	 * wrapped as ExceptionService.
	 */
	public void sendEmailBi(Long idPedido,Long idBI,String email, Long idServidorEmail, Long idModeloEmail) throws ExceptionService, ExceptionEmail
	{
		try {
			BusinessIntelligence bi = getBi(idBI);
			ServidorEmail serv = getServidorEmailBI(idServidorEmail);
			ModeloEmail mod = getModeloEmail(idModeloEmail);
			sendEmailBi(idPedido, bi, email,serv,mod);
		} catch (ExceptionExportRelatorio ex) {
			throw new ExceptionService(ex);
		}
		 
	}

	/**
	 * Throws instead of returning null, so callers can use the order's company without a null
	 * check.
	 */
	private Pedido getPedido(Long idPedido) throws ExceptionService
	{
		Pedido ped = (Pedido)CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOPedido(), idPedido);
		
		if (ped==null)
			throw new ExceptionService("Pedido para impressao nao existe no Mentor: "+idPedido);
		
		return ped;
	}	
	
	/**
	 * 
	 * @param idPedido - Id do pedido
	 * @param bi - BI a ser utilizado
	 * @param email - Destinatarios separados por ";"
	 * @param serv - Servidor de e-mail
	 * @param mod - Modelo de e-mail
	 * @throws ExceptionService
	 */
	public void sendEmailBi(Long idPedido,BusinessIntelligence bi,String email, ServidorEmail serv, ModeloEmail mod) throws ExceptionService, ExceptionEmail, ExceptionExportRelatorio
	{
		// Unlike the id-based overload, no lookups happen here, so a null server or template
		// reaches the internal method and simply means no mail is sent.
		sendEmailBIInternal(idPedido, bi, email, serv,mod);
	}
	
	private void sendEmailBIInternal(Long idPedido,BusinessIntelligence bi,String email, ServidorEmail serv, ModeloEmail mod) throws ExceptionService, ExceptionEmail
	{
		Pedido ped = getPedido(idPedido);
		// Default-value expressions are built first, then the order is passed in to fill the
		// report's additional data before generation.
		CoreUtilityFactory.getUtilityBusinessIntelligence().buildExprDefValuesBI(bi);
		CoreUtilityFactory.getUtilityBusinessIntelligence().buildBIDadosAdicionaisFromObj(ped, bi);
		List<File> files = new LinkedList<File>();
		CoreRequestContext cq = new CoreRequestContext();
		cq.setAttribute("businessIntelligence", bi);
		// Always requests format type 30, the same code getFormato in the loader maps the client
		// PDF code to.
		cq.setAttribute("formato", (short) 30);
		// The company comes from the order, not from the caller.
		cq.setAttribute("empresa", ped.getEmpresa());
		
		DataOutput out = (DataOutput)CoreServiceFactory.getServiceBusinessIntelligence2().execute(cq, "gerarConverterFormatoImpBI");
		files.add(out.getFile());
		List<String> emailsPessoa = getEmails(email);
		// Mail goes out only when at least one address was parsed and both server and template are
		// present; otherwise the generated file is produced but nothing is sent.
		if (emailsPessoa!=null && emailsPessoa.size()>0 && serv!=null && mod!=null && files!=null && files.size()>0)
		{
			Email em = buildEmails(serv, mod, emailsPessoa, files);
			sendEmails(em);	
		}
		 
	}

	private List<String> getEmails(String email) {
		// Empty segments are skipped by StringTokenizer, e.g. "a@x;;b@x;" gives [a@x, b@x];
		// whitespace around addresses is kept as is.
		StringTokenizer tokens = new StringTokenizer(email,";",false);
		List<String> ret = new LinkedList<String>();
		while (tokens.hasMoreTokens())
		{
			ret.add(tokens.nextToken());
		}
		return ret;
	}

	private Email buildEmails(ServidorEmail servidorEmail, ModeloEmail modeloEmail, List<String> emailsPessoa,List<File> files)
	{
		 
		Email email = new Email(false);
		email.setAnexos(files);
		email.setAssunto(modeloEmail.getTituloEmail());
		email.setCorpoMensagem(new String(modeloEmail.getModelo()));
		// Copying into a HashSet drops repeated addresses and does not keep their order.
		email.setDestinatarios(new HashSet<String>(emailsPessoa));
		email.setModeloEmail(modeloEmail);
		email.setServidor(servidorEmail);
		return email;
	}

	private void sendEmails(Email em) throws ExceptionEmail
	{
		CoreUtilityFactory.getUtilityEmail().sendEmail(em);
	}

	private BusinessIntelligence getBi(Long idBI) throws ExceptionService {
		BusinessIntelligence bi = (BusinessIntelligence)CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOBusinessIntelligence(), idBI);
		if (bi==null)
			throw new ExceptionService("Bi para impressao nao existe no Mentor.");
		
		return bi;
	}
	private ServidorEmail getServidorEmailBI(Long idServidorEmail) throws ExceptionService {
		ServidorEmail servidorEmail= (ServidorEmail)CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOServidorEmail(), idServidorEmail);
		if (servidorEmail==null)
			throw new ExceptionService("ServidorEmail para impressao nao existe no Mentor.");
		
		return servidorEmail;
	}
	private ModeloEmail getModeloEmail(Long idModeloEmail) throws ExceptionService {
		ModeloEmail modeloEmail = (ModeloEmail)CoreService.simpleFindByPrimaryKey(CoreDAOFactory.getInstance().getDAOModeloEmail(), idModeloEmail);
		if (modeloEmail==null)
			throw new ExceptionService("ModeloEmail para impressao nao existe no Mentor.");
		
		return modeloEmail;
	}

	 
}
