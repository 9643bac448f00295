/*
 * Serves mobile clients with report definitions and with generated report files. For listing, an
 * HQL query finds every report reachable through the user's groups. Each report is flattened into
 * a local object with one flag per output type and a flat parameter list, taken from additional
 * data and from the leaf filter nodes. For generation, the stored report is reloaded, and the
 * client's parameter values are written back onto it by key, ignoring case. The client format code
 * is then mapped to an internal format type, and the report service returns the produced file.
 */
package selverio.service.impl.mentormobilesinc.auxiliar;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.database.mentor.CoreBdUtil;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionService;
import selverio.finder.queryfieldfinder.finderrestrictions.FinderRestrictionsFactory;
import selverio.finder.queryfieldfinder.finderrestrictions.OpFinder;
import selverio.model.vo.BusinessIntelligence;
import selverio.model.vo.BusinessIntelligenceFormGer;
import selverio.model.vo.DadoAdicionalBI;
import selverio.model.vo.Empresa;
import selverio.model.vo.Usuario;
import selverio.model.vo.WhereNodeBI;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;
import selverio.service.impl.buildbusinessintelligence.model.DataOutput;
import selverio.service.impl.mentormobilesinc.vo.BusinessIntelligenceLocal;
import selverio.service.impl.mentormobilesinc.vo.BusinessIntelligenceParamLocal;
import selverio.tools.StringUtil;
import selverio.utilities.CoreUtilityFactory;

import org.apache.log4j.Logger;
import org.hibernate.Query;

public class UtilLoadBusinessIntelligence {

	/**
	 * Tags stored on each local parameter; setParams sends 0 to additional data and any other
	 * value to the filter tree.
	 */
	private final short TIPO_PARAM_DADO_ADICIONAL = 0;
	private final short TIPO_PARAM_WHERE_FIELD = 1;
	/**
	 * Client-side format codes, translated to internal format types in getFormato.
	 */
	private final static short REPORT_PDF = 0;
	private final static short REPORT_ODT = 2;
	private final static short REPORT_XLSX = 14;
	private final static short REPORT_XHTML = 10;
	private final static short REPORT_DOCX = 11;
	
	private final static short REPORT_EXCEL_DIRETO = 99; 
	
	private static final Logger  logger = Logger.getLogger(UtilLoadBusinessIntelligence.class);
	
	public List<BusinessIntelligenceLocal> getBusinessIntelligenceMobileUsuario(Long idUsuario) throws ExceptionService
	{
		
		// The query result is ordered by description, and buildBI keeps that order.
		List<BusinessIntelligence> bis = getBusinessIntelligenceFromUser(idUsuario);
		List<BusinessIntelligenceLocal> data = buildBI(bis);
		return data;
	}
	
	private List<BusinessIntelligenceLocal> buildBI(List<BusinessIntelligence> bis) throws ExceptionService {
		List<BusinessIntelligenceLocal> data = new LinkedList<BusinessIntelligenceLocal>();
		for (BusinessIntelligence aux:bis)
		{
			// Default-value expressions are evaluated before buildParams reads the parameter
			// values below.
			CoreUtilityFactory.getUtilityBusinessIntelligence().buildExprDefValuesBI(aux);
			BusinessIntelligenceLocal loc = new BusinessIntelligenceLocal();
			loc.setDescricao(StringUtil.clearInvalidUTF8Char(aux.getDescricao()));
			loc.setIdentificador(aux.getIdentificador());
			loc.setObservacao(StringUtil.clearInvalidUTF8Char(aux.getObservacao()));
			loc.setParametros(buildParams(aux));
			// Each flag is 1 when the report offers that internal type; the codes match
			// getFormato's targets (60 XLSX, 10 fallback, 30 PDF, 40 DOCX, 100 XHTML, 80 ODT).
			loc.setLiberarExcel(liberarFormato(aux.getFormatosGeracao(),60));
			loc.setLiberarExcelDireto(liberarFormato(aux.getFormatosGeracao(),10));
			loc.setLiberarPDF(liberarFormato(aux.getFormatosGeracao(),30));			
			loc.setLiberarWord(liberarFormato(aux.getFormatosGeracao(),40));
			loc.setLiberarHtml(liberarFormato(aux.getFormatosGeracao(),100));
			loc.setLiberarODT(liberarFormato(aux.getFormatosGeracao(),80));
			
			data.add(loc);
		}
		return data;
	}

	/**
	 * Returns 1 on the first matching type and 0 when none matches, including an empty list.
	 */
	private Short liberarFormato(
			List<BusinessIntelligenceFormGer> formatosGeracao,int formatoSaida) {
		for (BusinessIntelligenceFormGer b: formatosGeracao)
		{
			if (b.getFormatoGeracaoBI().getTipo()==formatoSaida)
				return 1;
		}
		
		return 0;
	}

	/**
	 * Additional-data parameters always come first; filter parameters are added only for report
	 * type 0 with an object model present.
	 */
	private List<BusinessIntelligenceParamLocal> buildParams(BusinessIntelligence aux) {
		List<BusinessIntelligenceParamLocal> data = new LinkedList<BusinessIntelligenceParamLocal>();
		addDadosAdicionais(aux.getDadosAdicionalBI(),data);
		if (aux.getTipoBI()==0)
		{		
			if (aux.getBusinessIntelligenceObjetos()!=null && aux.getBusinessIntelligenceObjetos().getClasseModeloBI()!=null)
			{
				getWhereNodes(aux.getBusinessIntelligenceObjetos().getClasseModeloBI().getNodosCondicao(),data);		
			}
		}
		return data;
	}
	
	/**
	 * Walks the tree depth-first, adding each parent before its children: A with child A1, then B,
	 * yields [A, A1, B].
	 */
	private void addDadosAdicionais(List<DadoAdicionalBI> aux,List<BusinessIntelligenceParamLocal> data)
	{
		for(DadoAdicionalBI d:aux)
		{
			BusinessIntelligenceParamLocal b = new BusinessIntelligenceParamLocal();
			b.setDescricao(StringUtil.clearInvalidUTF8Char(d.getDescricaoParametro()));
			b.setChaveParametro(StringUtil.clearInvalidUTF8Char(d.getChaveParametro()));
			b.setIdentificador(d.getIdentificador());
			b.setObservacao(d.getObservacao());
			b.setValor1(getValor(d.getClasseParametro(),d.getValorParametro()));
			b.setValorObrigatorio(d.getValorObrigatorio());
			b.setPermiteAlterarValor(d.getPermitirAlterarValor());
			b.setTipoParametro(TIPO_PARAM_DADO_ADICIONAL);
			b.setClasseValor(d.getClasseParametro());
			data.add(b);
			addDadosAdicionais(d.getDadoAdicionalBIFilhos(), data);
		}
	}
	
	/**
	 * Only leaf nodes become parameters; a node with children is never emitted itself, only
	 * descended into, so grouping nodes stay hidden from the client.
	 */
	private List<BusinessIntelligenceParamLocal> getWhereNodes(List<WhereNodeBI> nodosCondicao,List<BusinessIntelligenceParamLocal> data)
	{
		for(int i=0;nodosCondicao!=null && i<nodosCondicao.size();i++)
		{
			WhereNodeBI w = nodosCondicao.get(i);
			if (w.getFilhos().isEmpty())
			{
				BusinessIntelligenceParamLocal b = new BusinessIntelligenceParamLocal();
				b.setDescricao(StringUtil.clearInvalidUTF8Char(w.getDescricao()));
				b.setChaveParametro(StringUtil.clearInvalidUTF8Char(w.getChave()));
				b.setIdentificador(w.getIdentificador());
				b.setObservacao(w.getObservacao());
				// A lock flag of exactly 1 makes the value read-only; null or any other value
				// leaves it editable.
				if (w.getTravarFiltro()!=null && w.getTravarFiltro()==1)
					b.setPermiteAlterarValor((short)0);
				else
					b.setPermiteAlterarValor((short)1);
				
				
				b.setValor1(getValor(w.getClasse(),w.getParametro1()));
				b.setValor2(getValor(w.getClasse(),w.getParametro2()));
				// Filter parameters are never marked mandatory.
				b.setValorObrigatorio((short)0);
				b.setTipoParametro(TIPO_PARAM_WHERE_FIELD);
				b.setClasseValor(w.getClasse());
				b.setOperacao(w.getOperacao());
				data.add(b);
			} else
			{
				getWhereNodes(w.getFilhos(),data);
			}
		}
		return data;
	}
	
	/**
	 * Returns the cleaned text; only if cleaning throws does it fall back to the class's default
	 * value rendered as a string.
	 */
	private String getValor(String classe, String parametro1) {
		
		OpFinder op = FinderRestrictionsFactory.getRestrictions(classe);
		try {
			parametro1 = StringUtil.clearInvalidUTF8Char(parametro1);
			return parametro1;
		} catch (Throwable e) {
			logger.error(e.getClass(), e);
			return op.convertValueToStringNative(op.getDefaultValue());
		} 
	}

	@SuppressWarnings("unchecked")
	private List<BusinessIntelligence> getBusinessIntelligenceFromUser(Long idUsuario)
	{
		StringBuilder sql = new StringBuilder();
		// distinct keeps a report from appearing once per group when the user reaches it through
		// several groups.
		sql.append("select distinct b ");
		sql.append("from BusinessIntelligence b ");
		 
		sql.append("inner join b.grupos g ");
		sql.append("inner join g.usuarios u ");
		sql.append("where u.identificador=:idUsuario ");
		sql.append("order by b.descricao ");
		
		Query q = CoreBdUtil.getInstance().getSession().createQuery(sql.toString());
		
		q.setLong("idUsuario", idUsuario);
		
		List<BusinessIntelligence> bus = q.list();
		return bus;
	}
	
	
	/**
	 * Loads a fresh entity and overwrites its parameter values in memory before generating. An
	 * unknown or unavailable format throws before any generation happens. Company and user stay
	 * null when their ids are absent.
	 */
	public File getBusinessIntelligenceMobileUsuario(BusinessIntelligenceLocal businessIntelligenceLocal) throws ExceptionDatabase, ExceptionService
	{
		BusinessIntelligence bu = (BusinessIntelligence)CoreDAOFactory.getInstance().getDAOBusinessIntelligence().findByPrimaryKey(businessIntelligenceLocal.getIdentificador());
		setParams(bu,businessIntelligenceLocal);
		BusinessIntelligenceFormGer formato = getFormato(businessIntelligenceLocal.getFormatoGeracao(),bu);
		Empresa emp = null;
		Usuario user = null;
		if (businessIntelligenceLocal.getIdEmpresa()!=null)
			emp = (Empresa)CoreDAOFactory.getInstance().getDAOEmpresa().findByPrimaryKey(businessIntelligenceLocal.getIdEmpresa());
		
		if (businessIntelligenceLocal.getIdUsuario()!=null)
			user = (Usuario)CoreDAOFactory.getInstance().getDAOUsuario().findByPrimaryKey(businessIntelligenceLocal.getIdUsuario());
		
		CoreRequestContext cq = new CoreRequestContext();
		cq.setAttribute("businessIntelligence", bu);
		cq.setAttribute("formato", formato.getFormatoGeracaoBI().getTipo());
		cq.setAttribute("empresa", emp);
		cq.setAttribute("usuario", user);
		
		DataOutput out = (DataOutput)CoreServiceFactory.getServiceBusinessIntelligence2().execute(cq, "gerarConverterFormatoImpBI");
		return out.getFile();
	}

	private void setParams(BusinessIntelligence bu,BusinessIntelligenceLocal businessIntelligenceLocal) {
		// Each client parameter is applied separately; a key that matches nothing is ignored.
		for (BusinessIntelligenceParamLocal pl: businessIntelligenceLocal.getParametros())
		{
			if (pl.getTipoParametro()==TIPO_PARAM_DADO_ADICIONAL)
			{
				putDadosAdicionais(pl,bu.getDadosAdicionalBI());
			} else
			{
				if (bu.getBusinessIntelligenceObjetos()!=null && bu.getBusinessIntelligenceObjetos().getClasseModeloBI()!=null)
				{
					putDadosObjetos(pl,bu.getBusinessIntelligenceObjetos().getClasseModeloBI().getNodosCondicao());
				}
			}
		}
		
	}

	/**
	 * Keys are compared ignoring case. A match sets both values and stops scanning that list.
	 * Every non-matching node has its children searched recursively.
	 */
	private void putDadosObjetos(BusinessIntelligenceParamLocal pl,List<WhereNodeBI> nodosCondicao) {
		for(WhereNodeBI d:nodosCondicao)
		{
			if (pl.getChaveParametro().equalsIgnoreCase(d.getChave()))
			{
				d.setParametro1(pl.getValor1());
				d.setParametro2(pl.getValor2());
				break;
			} else
			{
				putDadosObjetos(pl,d.getFilhos());
			}
		}
	}

	private void putDadosAdicionais(BusinessIntelligenceParamLocal pl,
			List<DadoAdicionalBI> dadosAdicionalBI) {
			for(DadoAdicionalBI d:dadosAdicionalBI)
			{
				if (pl.getChaveParametro().equalsIgnoreCase(d.getChaveParametro()))
				{
					// Additional data takes only the first value; Valor2 is used for filter nodes
					// alone.
					d.setValorParametro(pl.getValor1());
					break;
				} else
				{
					putDadosAdicionais(pl,d.getDadoAdicionalBIFilhos());
				}
			}
	}

	/**
	 * Maps the client code to an internal type and returns the report's matching entry. For
	 * example, 2 (ODT) becomes 80, 0 (PDF) becomes 30, and an unlisted code such as 5 becomes 10.
	 * If the report lacks that type, it throws with the original code.
	 */
	private BusinessIntelligenceFormGer getFormato(Short formatoGeracao,BusinessIntelligence bu) throws ExceptionService {
		short formatoRelMentor;
		
		if (formatoGeracao==REPORT_ODT)
			formatoRelMentor = 80;
		else
			if (formatoGeracao==REPORT_DOCX)
				formatoRelMentor = 40;
			else
				if (formatoGeracao==REPORT_PDF)
					formatoRelMentor = 30;
				else
					if (formatoGeracao==REPORT_XHTML)
						formatoRelMentor = 100;
					else
						if (formatoGeracao==REPORT_XLSX)
							formatoRelMentor = 60;
						else
							formatoRelMentor = 10;
		
		for(BusinessIntelligenceFormGer aux:bu.getFormatosGeracao())
		{
			if (aux.getFormatoGeracaoBI().getTipo()==formatoRelMentor)
				return aux;
		}
		throw new ExceptionService("Nenhum formato encontrado com o codigo informado "+formatoGeracao);
		
	}
	
	
	
}
