/*
 * Prices a freight quote from a calculation table whose rules are JEP expressions. A table is
 * found through the table service, or kept when marked manual. The quote's components are then
 * rebuilt from the formulas whose condition evaluates to 1 against a map of totals, table
 * constants and derived variables, and each component gets the value of its formula's calculation.
 * The map is rebuilt from the quote on every pass and changed as variables are computed, so the
 * table must be set on the quote before components are analysed. A quote can also be turned into a
 * saved pickup order.
 */
package selverio.service.impl.cotacaofrete;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionService;
import selverio.exceptions.ExceptionTabCalcFreteNotFound;
import selverio.model.vo.CargasColetadas;
import selverio.model.vo.Cidade;
import selverio.model.vo.ComponenteFrete;
import selverio.model.vo.ConstantsCalcFrete;
import selverio.model.vo.CotacaoFrete;
import selverio.model.vo.CotacaoFreteCarga;
import selverio.model.vo.CotacaoFreteComponente;
import selverio.model.vo.CotacaoFreteDocumento;
import selverio.model.vo.FormulaCalculoFrete;
import selverio.model.vo.OpcoesFaturamentoTransp;
import selverio.model.vo.OrdemColeta;
import selverio.model.vo.TabelaCalculoFrete;
import selverio.model.vo.UnidadeFatTransporte;
import selverio.model.vo.Usuario;
import selverio.model.vo.ValorVariavelFormulaCalcFrete;
import selverio.model.vo.VariavelFormulaCalcFrete;
import selverio.service.CoreRequestContext;
import selverio.service.CoreService;
import selverio.service.CoreServiceFactory;
import selverio.tools.ContatoFormatUtil;
import selverio.tools.DateUtil;
import selverio.tools.StringUtil;
import com.touchcomp.basementortools.model.string.StringToken;

import org.nfunk.jep.JEP;
import org.nfunk.jep.ParseException;
import org.nfunk.jep.function.Ceil;
import org.nfunk.jep.function.Floor;
import org.nfunk.jep.function.Round;

public class UtilCotacaoFreteCalculoFrete {	
	
	/**
	 * When infTabelaFreteManual is 0, the table is looked up with no client or validation flag.
	 * The origin is the expeditor city, or else the sender's, and the destination is the receiver
	 * city, or else the recipient's. Any other value keeps the table already on the quote.
	 */
	CotacaoFrete gerarCotacaoFreteCalculoFreteCidade(CotacaoFrete cotacaoFrete, OpcoesFaturamentoTransp opcoesFatTransp, Cidade cidadeRemetente, Cidade cidadeExpedidor, Cidade cidadeRecebedor, Cidade cidadeDestinatario) throws ExceptionService, ParseException, ExceptionTabCalcFreteNotFound{				
		TabelaCalculoFrete tab = cotacaoFrete.getTabelaCalculoFrete();
		if(cotacaoFrete.getInfTabelaFreteManual()==0){
			tab = (TabelaCalculoFrete) CoreServiceFactory.getServiceTabelaCalculoFrete().execute(
					CoreRequestContext.newInstance().setAttribute("cidadeOrigem", cidadeExpedidor != null ? cidadeExpedidor : cidadeRemetente).
					setAttribute("cidadeDestino", cidadeRecebedor != null ? cidadeRecebedor : cidadeDestinatario).
					setAttribute("cliente", null).
					setAttribute("validarTodosDadosTabela", null),
					"findTabelaCalculoFrete"
				);
		}
		cotacaoFrete.setTabelaCalculoFrete(tab);
		analisarSetarCompFrete(cotacaoFrete);
		calcularValorComponenteFretes(cotacaoFrete, tab);
		return cotacaoFrete;	
	}
	
	/**
	 * getCidadeOrigem yields the receiving side's city and so feeds the destination;
	 * getCidadeDestino yields the sending side's city and so feeds the origin. The client comes
	 * from the service taker when there is one, and opcoesFatTransp must be non-null.
	 */
	CotacaoFrete gerarCotacaoFreteCalculoFrete(CotacaoFrete cotacaoFrete, OpcoesFaturamentoTransp opcoesFatTransp) throws ExceptionService, ParseException, ExceptionTabCalcFreteNotFound{		
		Cidade destino = getCidadeOrigem(cotacaoFrete);
		Cidade origem = getCidadeDestino(cotacaoFrete);
		TabelaCalculoFrete tab = (TabelaCalculoFrete) CoreServiceFactory.getServiceTabelaCalculoFrete().execute(
				CoreRequestContext.newInstance().setAttribute(
					"cidadeOrigem", origem).setAttribute(
						"cidadeDestino", destino).setAttribute(
							"cliente", cotacaoFrete.getTomadorServico() != null ? cotacaoFrete.getTomadorServico().getCliente() : null).setAttribute(
								"validarTodosDadosTabela", opcoesFatTransp.getValidarTodosDadosTabela()),
								"findTabelaCalculoFrete");
		cotacaoFrete.setTabelaCalculoFrete(tab);
		analisarSetarCompFrete(cotacaoFrete);
		calcularValorComponenteFretes(cotacaoFrete, tab);
		return cotacaoFrete;
	}

	/**
	 * Returns the receiver's address city, else the recipient's, else null;
	 * getRemetenteDestinatario must be non-null when there is no receiver.
	 */
	private Cidade getCidadeOrigem(CotacaoFrete cotacaoFrete){		
		if(cotacaoFrete.getRecebedor() != null)
			return cotacaoFrete.getRecebedor().getPessoaTransporte().getPessoa().getEndereco().getCidade();
		else if(cotacaoFrete.getRemetenteDestinatario().getPessoaDestinatario() != null)
			return cotacaoFrete.getRemetenteDestinatario().getPessoaDestinatario().getPessoaTransporte().getPessoa().getEndereco().getCidade();
		
		return null;		
	}
	
	/**
	 * Same pattern for the sending side: the expeditor's city, else the sender's, else null.
	 */
	private Cidade getCidadeDestino(CotacaoFrete cotacaoFrete){
		if(cotacaoFrete.getExpedidor() != null)
			return cotacaoFrete.getExpedidor().getPessoaTransporte().getPessoa().getEndereco().getCidade();
		else if(cotacaoFrete.getRemetenteDestinatario().getPessoaRemetente() != null)
			return cotacaoFrete.getRemetenteDestinatario().getPessoaRemetente().getPessoaTransporte().getPessoa().getEndereco().getCidade();
		return null;
	}

	/**
	 * Replaces the quote's component list, then points each component back at the quote.
	 */
	private void analisarSetarCompFrete(CotacaoFrete cotacaoFrete) throws ParseException, ExceptionService {
		analisarSetarCompFreteTabelaFrete(cotacaoFrete);															
		if(cotacaoFrete.getCotacaoFreteComponente() != null){
			for(CotacaoFreteComponente it : cotacaoFrete.getCotacaoFreteComponente()){
				it.setCotacaoFrete(cotacaoFrete);
			}
		}
	}
	
	private void analisarSetarCompFreteTabelaFrete(CotacaoFrete cotacaoFrete) throws ParseException, ExceptionService {
		cotacaoFrete.setCotacaoFreteComponente(getCompFrete(cotacaoFrete, cotacaoFrete.getTabelaCalculoFrete()));
	}

	/**
	 * An existing quote component whose ComponenteFrete equals an applicable one is kept with its
	 * value, a missing one is created at 0.0, and components that no longer apply are dropped. The
	 * current list must be non-null, because it is read before being replaced.
	 */
	private List<CotacaoFreteComponente> getCompFrete(CotacaoFrete cotacaoFrete, TabelaCalculoFrete mod) throws ParseException, ExceptionService {
		List componente = new ArrayList();
		List<ComponenteFrete> compFrete = this.getCompFretesTabela(mod, getValoresTotais(cotacaoFrete));			
		for(ComponenteFrete c : compFrete){
			CotacaoFreteComponente achou = null;
			for(Object o : cotacaoFrete.getCotacaoFreteComponente()){
				CotacaoFreteComponente it = (CotacaoFreteComponente)o;
				if(it.getComponenteFrete().equals(c)){
					achou = it;
					break;
				}
			}
			if(achou == null){
				 achou = new CotacaoFreteComponente();
				 achou.setComponenteFrete(c);
				 achou.setValor(0.0);
			}
			componente.add(achou);
		}
		return componente;
	}
	
	/**
	 * Example: documents weighing 100 and 250 give pesoTotal 350, and cargo lines of 10 and 5 in a
	 * unit described KG give KG 15. The fixed keys are written after the unit sums, and table
	 * constants after both, so a later key of the same name overwrites an earlier one.
	 */
	private HashMap getValoresTotais(CotacaoFrete cotacaoFrete) throws ExceptionService{	
		HashMap values = new HashMap();
		Double quantCarga = 0.0;
		Double vlrTotalDoc = 0.0;
		Double qtdTotalItens = 0.0;
        for(CotacaoFreteDocumento c : cotacaoFrete.getCotacaoFreteDocumento()){
			vlrTotalDoc = vlrTotalDoc + c.getVrTotalMercadoria(); 
			qtdTotalItens = qtdTotalItens + c.getQtdTotalItens();
			quantCarga = quantCarga + c.getPesoTotal();
		}
		for(Object o :cotacaoFrete.getCotacaoFreteCarga()){
			CotacaoFreteCarga c =(CotacaoFreteCarga)o;
			Double qtd = (Double)values.get(c.getTipoMedidaCargaCte().getUnidadeMedidaCte().getDescricao());
			if(qtd == null){ qtd = 0.0;}
			qtd = qtd + c.getQuantidade();
			values.put(c.getTipoMedidaCargaCte().getUnidadeMedidaCte().getDescricao(), qtd);
		}		
		// quantCarga is the sum of the documents' total weights.
		values.put("pesoTotal", quantCarga);
		values.put("valorTotal", vlrTotalDoc);
		values.put("qtdTotalItensNF", qtdTotalItens);
		
		if(cotacaoFrete.getTabelaCalculoFrete()!= null){
			// Reads the table already set on the quote, which is why callers set it before
			// analysing components.
			for(Object o3 : cotacaoFrete.getTabelaCalculoFrete().getCalculoFrete().getConstantsCalcFrete()){
				ConstantsCalcFrete c = (ConstantsCalcFrete)o3;
				values.put(c.getDescricao(), new Double(c.getValor()));
			}
		}
		return values;
	}
	
	/**
	 * One parser serves all formulas, so variables added for an earlier formula stay defined for
	 * later ones. A formula applies only when its condition evaluates to exactly 1; a null parse
	 * result leaves b at 0. Components are collected in a HashSet, so duplicates collapse by
	 * equals and the returned order is not the formula order.
	 */
	private List<ComponenteFrete> getCompFretesTabela(TabelaCalculoFrete vo, HashMap valores) throws ParseException{
		JEP myParser = new JEP();
		HashSet toRet = new HashSet();
		for(Object o : vo.getFormulas()){
			FormulaCalculoFrete f = (FormulaCalculoFrete)o;
			List tokens = StringUtil.getReplaceTokens(f.getCondicaoAplicacao());
			// Runs before the token loop so that derived variables are already in valores when the
			// condition's tokens are looked up.
			putValoresVariaveis(f, valores);
			for(Object ob : tokens){
				StringToken s = (StringToken)ob;
				if(valores.get(s.getChave())!=null){
					myParser.addVariable(s.getChave(), valores.get(s.getChave()));
				}
			}				
			String cond = this.clearArrobas(f.getCondicaoAplicacao());
			Double b = 0.0; 
			if(myParser.parseExpression(cond)!=null){
				b = (Double)myParser.evaluate(myParser.parseExpression(cond));
			}
			if(b == 1){
				toRet.add(f.getComponenteFrete());
			}
		}
		return new ArrayList(toRet);
	}
	
	private void putValoresVariaveis(FormulaCalculoFrete f, HashMap valores) throws ParseException{
		JEP myParser = new JEP();
		for(Object o : f.getVariavelFormulaCalcFrete()){
			VariavelFormulaCalcFrete v = (VariavelFormulaCalcFrete)o;
			ValorVariavelFormulaCalcFrete found = null;
			for(Object ob : v.getValoresVariavel()){
				ValorVariavelFormulaCalcFrete vv = (ValorVariavelFormulaCalcFrete) ob;
				List tokens = StringUtil.getReplaceTokens(vv.getCondicaoAplicacao());
				for(Object oc : tokens){
					StringToken s = (StringToken)oc;
					// Unlike the formula conditions, tokens are added here even when valores has
					// no entry for them.
					myParser.addVariable(s.getChave(), valores.get(s.getChave()));
				}
				String cond = this.clearArrobas(vv.getCondicaoAplicacao());
				Double b = (Double)myParser.evaluate(myParser.parseExpression(cond));
				if(b==1){
					found = vv;
					break;
				}
			}
			if(found!=null){
				List tokens = StringUtil.getReplaceTokens(found.getCalculo());
				for(Object oc : tokens){					
					StringToken s = (StringToken)oc;
					myParser.addVariable(s.getChave(), valores.get(s.getChave()));
				}
				String cond = this.clearArrobas(found.getCalculo());				
				myParser.evaluate(myParser.parseExpression(cond));
				Double b = myParser.getValue();				
				valores.put(found.getVariavelFormCalcFrete().getDescricao(), b);
			}else{
				// No value holds: the variable stands at 1 (a Double, as the calculations read it).
				valores.put(v.getDescricao(), 1d);
			}
		}
	}

	private String clearArrobas(String formula){
		char[] aux = formula.toCharArray();
		StringBuilder sb = new StringBuilder();
		for(int i=0;i<aux.length;i++){			
			if(!(aux[i]=='@')){
				sb.append(aux[i]);
			}
		}
		return sb.toString();
	}
	
	/**
	 * Rebuilds the components against t, then prices each one on its own and stores the value
	 * passed through arrredondarNumero with 2.
	 */
	private void calcularValorComponenteFretes(CotacaoFrete cotacaoFrete, TabelaCalculoFrete t) throws ParseException, ExceptionService, ExceptionTabCalcFreteNotFound {
		cotacaoFrete.setTabelaCalculoFrete(t);
		analisarSetarCompFrete(cotacaoFrete);							
		for (CotacaoFreteComponente ic : cotacaoFrete.getCotacaoFreteComponente()) {					
			Double valor = 0.0;
			valor = valor + this.calcularFrete(cotacaoFrete, t, ic);
			ic.setValor(ContatoFormatUtil.arrredondarNumero(valor, 2));
		}
	}

	/**
	 * Builds a fresh map on each call, so variables derived while pricing one component do not
	 * carry over to the next.
	 */
	public Double calcularFrete(CotacaoFrete cotacaoFrete, TabelaCalculoFrete tabelaCalculo, CotacaoFreteComponente ic) throws ExceptionService, ExceptionTabCalcFreteNotFound, ParseException {
		Double valorFrete = 0.0;		
		HashMap valores = getValoresTotais(cotacaoFrete);
		valorFrete = valorFrete + calcularValorFrete(tabelaCalculo, valores, ic);
		return valorFrete;
	}

	/**
	 * Returns 0 when no formula of the table matches the component. Calculation tokens missing
	 * from valores enter as 0.0, and a NaN result becomes a ParseException carrying the parser's
	 * error info.
	 */
	private Double calcularValorFrete(TabelaCalculoFrete vo, HashMap valores, CotacaoFreteComponente ic) throws ExceptionTabCalcFreteNotFound, ParseException{			
		if(vo == null){
			throw new ExceptionTabCalcFreteNotFound("Nenhum C\u00e1lculo de Frete encontrado.");
		}
		JEP myParser = new JEP();
		// Besides choosing the formula, this call fills valores with the formula's derived
		// variables, which the calculation below reads.
		FormulaCalculoFrete found = getFormulaCalculoFrete(vo, valores, ic);		
		double valorFrete = 0;
		if(found!=null){
			List tokens = StringUtil.getReplaceTokens(found.getCalculo());
			tokens = filtrarTokens(tokens);
			for(Object ob : tokens){
				StringToken s = (StringToken)ob;
				Double value = (Double)valores.get(s.getChave());
				if(value == null){
					value = 0.0;
				}				
				myParser.addVariable(s.getChave(), value);				
			}
			// Only this parser gets arredondar, teto and piso (Round, Ceil, Floor), registered
			// before the expression is parsed so formulas can call them.
			setFunctions(myParser);
			myParser.parseExpression(clearArrobas(found.getCalculo()));
			valorFrete = myParser.getValue();		
			if(String.valueOf(valorFrete).equalsIgnoreCase("nan")){
				throw new ParseException(myParser.getErrorInfo());
			}
		}
		return valorFrete;
	}

	/**
	 * Checks only the formulas for the component's ComponenteFrete, in table order, and returns
	 * the first whose condition evaluates to 1, else null.
	 */
	private FormulaCalculoFrete getFormulaCalculoFrete(TabelaCalculoFrete vo, HashMap valores, CotacaoFreteComponente ic) throws ParseException{
		JEP myParser = new JEP();
		FormulaCalculoFrete found = null;
		for(Object o : vo.getFormulas()){
			FormulaCalculoFrete f = (FormulaCalculoFrete)o;
			if(f.getComponenteFrete().equals(ic.getComponenteFrete())){
				List tokens = StringUtil.getReplaceTokens(f.getCondicaoAplicacao());
				putValoresVariaveis(f, valores);
				for(Object ob : tokens){
					StringToken s = (StringToken)ob;
					if(valores.get(s.getChave())!=null){
						myParser.addVariable(s.getChave(), valores.get(s.getChave()));
					}
				}				
				String cond = this.clearArrobas(f.getCondicaoAplicacao());
				Double b = 0.0; 
				if(myParser.parseExpression(cond)!=null){
					b = (Double)myParser.evaluate(myParser.parseExpression(cond));
				}
				if(b == 1){
					found = f;
					break;
				}
			}				
		}
		return found;
	}

	/**
	 * Keeps the first token for each key, comparing keys case-insensitively: pesoTotal, PESOTOTAL,
	 * valorTotal give pesoTotal, valorTotal.
	 */
	private List filtrarTokens(List tokens) {
		List nvo = new ArrayList();
		for(Object o : tokens){
			StringToken s = (StringToken)o;
			boolean b = false;
			for(Object ob : nvo){
				StringToken st = (StringToken)ob;
				if(st.getChave().equalsIgnoreCase(s.getChave())){
					b = true;
					break;
				}
			}
			if(!b){
				nvo.add(s);		
			}
		}			
		return nvo;
	}

	private void setFunctions(JEP myParser) {		
		myParser.addFunction("arredondar", new Round());
		myParser.addFunction("teto", new Ceil());
		myParser.addFunction("piso", new Floor());
	}

	
	/**
	 * Fills the order from the quote, with creation and issue dates taken at call time, then saves
	 * it through the order DAO and returns the saved object. The service taker must be non-null,
	 * because the requester name is read from its client.
	 */
	OrdemColeta criarOrdemColeta(CotacaoFrete cotacaoFrete, Usuario usuario) throws ExceptionService{
	    OrdemColeta o = new OrdemColeta();
        o.setDataCadastro(new Date());
        o.setEmpresa(cotacaoFrete.getEmpresa());
        o.setDataEmissao(DateUtil.toTimestamp(new Date()));
        o.setCotacaoFrete(cotacaoFrete);
        o.setUsuario(usuario);
        o.setRemetenteDestinatarioFrete(cotacaoFrete.getRemetenteDestinatario());
        o.setEnderecoColeta(criarEnderecoColeta(cotacaoFrete));
        o.setSolicitante(cotacaoFrete.getTomadorServico().getCliente().getPessoa().getNome()); 
        // Each cargo line is given o as its order before the save.
        o.setCargasColetadas(criarCargasColetas(cotacaoFrete,o));
        return (OrdemColeta) CoreService.simpleSave(CoreDAOFactory.getInstance().getDAOOrdemColeta(), o);		
	}
	
	/**
	 * Joins the sender's address as logradouro,numero.bairro.cidade.UF; there must be a sender
	 * with an address and a city.
	 */
	private String criarEnderecoColeta(CotacaoFrete cotacaoFrete){
	    UnidadeFatTransporte pessoaRemetente = cotacaoFrete.getRemetenteDestinatario().getPessoaRemetente();
	    return pessoaRemetente.getEndereco().getLogradouro() +  "," + pessoaRemetente.getEndereco().getNumero() + "." + 
	           pessoaRemetente.getEndereco().getBairro() + "." + pessoaRemetente.getEndereco().getCidade().getDescricao() + "." + 
	           pessoaRemetente.getEndereco().getCidade().getUf().getSigla();
	}
    /**
     * Creates one cargo line per quote document, copying volumes and weight, with the document
     * number fixed at 0 and the species empty.
     */
    private List<CargasColetadas> criarCargasColetas(CotacaoFrete cotacaoFrete, OrdemColeta ordemColeta) {
        List<CargasColetadas> listCargasColetadas = new ArrayList<CargasColetadas>();
        for (CotacaoFreteDocumento cotacaoFreteDocumento : cotacaoFrete.getCotacaoFreteDocumento()) {
            CargasColetadas c = new CargasColetadas();
            c.setVolumes(cotacaoFreteDocumento.getQtdTotalVolumes());
            c.setPeso(cotacaoFreteDocumento.getPesoTotal());
            c.setNumeroDocumentoFiscal(0l);
            c.setEspecie("");
            c.setOrdemColeta(ordemColeta);
            listCargasColetadas.add(c);
        }
        return listCargasColetadas;
    }
}
