/*
 * Imports fuel-station suppliers and fuel consumptions for every stored CTF option set, using two
 * calls to the CTF web service. The first call returns an XML list of stations. A supplier, and a
 * person if needed, is created for each station whose CGC has no supplier yet. The second call is
 * a loop that pages through fueling records from a stored pointer and saves one asset consumption
 * per record. When a record belongs to the company's own station, a stock requisition is also
 * built for it. The pointer and the last error message are kept in static fields. Service errors
 * are emailed to the recipients configured in the option set.
 */
package selverio.service.impl.ctf;

import ctf.CtfWebService;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.rmi.RemoteException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import selverio.dao.CoreDAOFactory;
import selverio.exceptions.ExceptionDatabase;
import selverio.exceptions.ExceptionEmail;
import selverio.exceptions.ExceptionService;
import selverio.model.vo.CentroCusto;
import selverio.model.vo.CentroEstoque;
import selverio.model.vo.Complemento;
import selverio.model.vo.ConsumoAtivo;
import selverio.model.vo.EmailPessoa;
import selverio.model.vo.Empresa;
import selverio.model.vo.Endereco;
import selverio.model.vo.Equipamento;
import selverio.model.vo.Fornecedor;
import selverio.model.vo.GradeCor;
import selverio.model.vo.GradeItemConsumoAtivo;
import selverio.model.vo.GradeItemRequisicao;
import selverio.model.vo.GrupoEmpresa;
import selverio.model.vo.ItemConsumoAtivo;
import selverio.model.vo.ItemRequisicao;
import selverio.model.vo.LoteFabricacao;
import selverio.model.vo.NaturezaRequisicao;
import selverio.model.vo.OpcoesCtf;
import selverio.model.vo.ParametrizacaoCtbRequisicao;
import selverio.model.vo.Pessoa;
import selverio.model.vo.Produto;
import selverio.model.vo.Requisicao;
import selverio.model.vo.UnidadeFatFornecedor;
import selverio.model.vo.Veiculo;
import selverio.service.CoreRequestContext;
import selverio.service.CoreServiceFactory;
import selverio.tools.ClearUtil;
import selverio.utilities.CoreUtilityFactory;
import selverio.utilities.impl.email.Email;

import com.touchcomp.basementor.constants.enums.centroestoque.EnumConstCentroEstTipoPropTerc;

import org.apache.log4j.Logger;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;

class UtilGerarFornecedorConsumoAtivo {
    /**
     * Shared across calls; the class lock on the synchronized entry point keeps two imports from
     * running at once over these fields.
     */
    private static Logger logger = Logger.getLogger(UtilGerarFornecedorConsumoAtivo.class);
    /**
     * Pointer of the last fueling record fetched; reloaded from the database on each page and
     * overwritten with the value the service returns.
     */
    private static Long ultimoPonteiro = null;
    /**
     * Holds the error text of the option set being processed; only an ExceptionService fills it,
     * and only that triggers the email.
     */
    private static String message = null;
    
    /**
     * Entry point: processes every option set in turn, so a failure in one set is logged and the
     * loop moves on to the next.
     */
    static synchronized void gerarFornecedorConsumoAtivoCtf() throws ExceptionService{
	
	List<OpcoesCtf> opcoesCtf = CoreDAOFactory.getInstance().getDAOOpcoesCtf().pesquisarOpcoesCtf();
	
	for(OpcoesCtf o : opcoesCtf) {
	    // Reset per option set so an error from a previous set is not emailed again to this set's
	    // recipients.
	    message = null;
	    try {
		comunicacaoFornecedorConsumoAtivo(o);	
	    }catch (IOException ex) {
		logger.error("Erro ao ler o arquivo xml: " + ex.getMessage());
	    } catch (JDOMException ex) {
		logger.error("Erro de parametro do arquivo xml: " + ex.getMessage());
	    } catch (ExceptionDatabase ex) {
		logger.error("Erro ao salvar: " + ex.getMessage());
	    } catch (ParseException ex) {
		logger.error("Erro ao converter a data do xml: " + ex.getMessage());
	    } catch(ExceptionService ex) {
		// The assignment inside the log call is what makes service errors, such as a missing
		// vehicle or product, reach the email step; IO, XML, database and date errors are only
		// logged.
		logger.error("Erro ao pesquisar: " + (message = ex.getMessage() ));
	    }
	    
	    // A failure while sending throws ExceptionService out of this loop, which stops the
	    // remaining option sets.
	    if(message != null && message.trim().length() > 0)
		enviarEmail(message, o);
	}
    }

    private static void comunicacaoFornecedorConsumoAtivo(final OpcoesCtf opcoesCtf) throws RemoteException, IOException, UnsupportedEncodingException, JDOMException, ExceptionDatabase, ParseException, ExceptionService 
    {
	// Stations are imported before fuelings because each fueling later looks up its supplier by
	// the station's CGC and reads that supplier's first billing unit.
	criarGerarPosto(opcoesCtf, new CtfWebService().conexaoWebServiceCtf(opcoesCtf.getLogin(), opcoesCtf.getSenha(), opcoesCtf.getCodigoCopiaPosto(), opcoesCtf.getPonteiroPosto(), opcoesCtf.getQuantRegistroPosto()));
	conexaoWebServiceCtfAbastecimento(opcoesCtf);		
    }
    
    private static void criarGerarPosto(final OpcoesCtf opcoesCtf, final String xmlPosto) throws UnsupportedEncodingException, IOException, JDOMException, ExceptionDatabase 
    {
	// The XML text is turned into UTF-8 bytes so the SAX parser can read it as a stream.
	InputStream stream = new ByteArrayInputStream(xmlPosto.getBytes("UTF-8"));
	// Each child of the root element is one station record.
	List posto = atualizarXml(stream);
	
	Iterator i = posto.iterator();
	    
	while(i.hasNext())
	{
	    final Element e = (Element) i.next();
	    buscarDadosXmlPosto(e, opcoesCtf);
	}	
	
	stream.close();				
    }
    
    /**
     * Parses the XML and returns the children of the root element, with external general and
     * parameter entities turned off on the parser.
     */
    private static List atualizarXml(final InputStream stream) throws JDOMException, IOException {
	
	final SAXBuilder sb = new SAXBuilder();
	// Entidades externas desativadas para o xml recebido
	sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
	sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	Document d = sb.build(stream);		
	final Element e = d.getRootElement();		
	return e.getChildren();		
    }
  
    /**
     * Reads the station fields by child name; JDOM's getChildText gives null for a child that is
     * absent, and those nulls are passed on unchanged.
     */
    private static void buscarDadosXmlPosto(final Element e, final OpcoesCtf opcoesCtf) throws ExceptionDatabase {
	
	final String razao = e.getChildText("RAZAO");
	final String fantasia = e.getChildText("FANTASIA");
	final String contato = e.getChildText("CONTATO");
	final String cep = e.getChildText("CEP");
	final String endereco = e.getChildText("ENDERECO");
	final String bairro = e.getChildText("BAIRRO");
	final String fax = e.getChildText("FAX");
	final String cgc = e.getChildText("CGC");
	final String inscrEst = e.getChildText("IE");
	final String email = e.getChildText("EMAIL");
	
	pesquisarPessoaFornedor(opcoesCtf, razao, fantasia, contato, cep, endereco, bairro, fax, cgc, inscrEst, email);
    }

    /**
     * Does nothing when a supplier already exists for the CGC, so re-importing the same station
     * list creates no duplicates.
     */
    private static void pesquisarPessoaFornedor(final OpcoesCtf opcoesCtf, final String razao, final String fantasia, final String contato, final String cep, final String endereco, final String bairro, final String fax, final String cgc, final String inscrEst, final String email) throws ExceptionDatabase {
	
	// The supplier search uses the CGC as received, while the person search below uses the refined
	// form.
	List<Fornecedor> fornecedor = CoreDAOFactory.getInstance().getDAOFornecedor().pesquisarFornecedor(cgc);
	
	if (fornecedor == null || fornecedor.isEmpty()) {
	    // Reuses an existing person with the same CPF/CNPJ, so only the supplier record is added
	    // for them.
	    Pessoa p = CoreDAOFactory.getInstance().getDAOPessoa().pesquisarPessoaCpfCnpj(ClearUtil.refina(cgc));
	    
	    if (p == null)
		p = criarPessoa(razao, fantasia, contato, cep, endereco, bairro, fax, cgc, inscrEst, email);
	    	    
	    criarFornecer(p, opcoesCtf);
	}	
    }

    /**
     * Builds a new person with its address and complement and saves it; the saved instance
     * returned by saveOrUpdate is the one the supplier links to.
     */
    private static Pessoa criarPessoa(final String razao, final String fantasia, final String contato, final String cep, final String endereco, final String bairro, final String fax, final String cgc, final String inscrEst, final String email) throws ExceptionDatabase {
	
	Pessoa p = new Pessoa();
	// The person is saved with active flag 0, while its complement and email get 1.
	p.setAtivo((short)0);
	p.setDataCadastro(new Date());
	p.setDataInicioRelacionamento(new Date());
	p.setNome(razao);
	p.setNomeFantasia(fantasia);
	p.setPessoaContato(contato);
	p.setEndereco(criarEndereco(cep, endereco, bairro));
	p.setComplemento(criarComplemento(fax, cgc, inscrEst, email, razao));
	
	return (Pessoa) CoreDAOFactory.getInstance().getDAOPessoa().saveOrUpdate(p);
    }

    private static Endereco criarEndereco(final String cep, final String endereco, final String bairro) {
	final Endereco e = new Endereco();
	e.setCep(cep);
	e.setLogradouro(endereco);
	// The feed has no street number field, so the fixed value "SN" is stored.
	e.setNumero("SN");
	e.setBairro(bairro);
	return e;
    }

    /**
     * Fax, CGC and state registration go through ClearUtil.refina before storage; the email list
     * is only attached when the email text is non-empty.
     */
    private static Complemento criarComplemento(final String fax, final String cgc, final String inscrEst, final String email, final String razao) {
	final Complemento c = new Complemento();
	c.setAtivo((short)1);
	c.setFone1(ClearUtil.refina(fax));
	c.setCnpj(ClearUtil.refina(cgc));
	c.setInscEst(ClearUtil.refina(inscrEst));
	
	if(email != null && email.length() > 0)		
	    c.setEmails(criarEmails(c, email, razao));
		
	return c;
    }

    
    /**
     * Returns a one-element list; the email points back to its complement and uses the company
     * name as its description.
     */
    private static List<EmailPessoa> criarEmails(final Complemento c, final String email, final String razao) {
	
	final List<EmailPessoa> emailpessoa = new ArrayList<EmailPessoa>();
	
	final EmailPessoa e = new EmailPessoa();
	e.setAtivo((short)1);
	e.setComplemento(c);
	e.setDescricao(razao);
	e.setEmail(email);
	emailpessoa.add(e);
	
	return emailpessoa;
    }

    /**
     * Creates the supplier under the option set's company and supplier category, with no
     * chart-of-accounts plan.
     */
    private static void criarFornecer(final Pessoa p, final OpcoesCtf opcoesCtf) throws ExceptionDatabase {
	
	Fornecedor f = new Fornecedor();
	
	f.setDataCadastro(new Date());
	f.setEmpresa(opcoesCtf.getEmpresa());
	f.setPessoa(p);
	f.setTipoEpp((short)0);
	f.setPlanoConta(null);
	f.setTipo((short)0);
	f.setCategoriaPessoa(opcoesCtf.getCategoriaPessoaFornec());
	// Must come after setPessoa: the billing unit is built from the person's name, state
	// registration and address.
	f.setUnidadesFatForn(criarUnidadeFatFornecedor(f));
	
	CoreDAOFactory.getInstance().getDAOFornecedor().saveOrUpdate(f);
    }

    /**
     * Builds the supplier's single default billing unit (flag 1); later code always reads element
     * 0 of this list.
     */
    private static List<UnidadeFatFornecedor> criarUnidadeFatFornecedor(final Fornecedor f) {
		
	final List<UnidadeFatFornecedor> unidadeFatFornecedor = new ArrayList<UnidadeFatFornecedor>();
	final UnidadeFatFornecedor vo = new UnidadeFatFornecedor();
	
	vo.setUnidadeFatPadrao((short)1);
	vo.setDescricao(f.getPessoa().getNome());
	vo.setInscricaoEstadual(f.getPessoa().getComplemento().getInscEst());
	// A new Endereco copied field by field, so the billing unit does not share the person's
	// address instance.
	vo.setEndereco(criarEndereco(f.getPessoa().getEndereco().getCep(), f.getPessoa().getEndereco().getLogradouro(), f.getPessoa().getEndereco().getBairro()));
	vo.setFornecedor(f);
	unidadeFatFornecedor.add(vo);
	
	return unidadeFatFornecedor;
    }

   
    private static void conexaoWebServiceCtfAbastecimento(final OpcoesCtf opcoesCtf) throws RemoteException, UnsupportedEncodingException, JDOMException, IOException, ExceptionDatabase, ParseException, ExceptionService {	

	// Stays true while the service keeps returning records; the first empty page ends the loop.
	boolean novo = true;
	
	// Busca os abastecimentos a partir do ultimo ponteiro salvo enquanto o CTF retornar registros
	while(novo){
	    // Re-read each round because criarGerarAbastecimento saves the advanced pointer after
	    // every non-empty page.
	    ultimoPonteiro = CoreDAOFactory.getInstance().getDAOOpcoesCtf().pesquisarUltimoPonteiro(opcoesCtf);
	    final String xmlAbastecimento = new CtfWebService().conexaoWebServiceCtf(opcoesCtf.getLogin(), opcoesCtf.getSenha(),opcoesCtf.getCodigoCopiaAbastecimento(),ultimoPonteiro,opcoesCtf.getQuantRegistroAbastecimento());			
	    novo = criarGerarAbastecimento(opcoesCtf, xmlAbastecimento);
	}
    }
    
    /**
     * Parses one page of fuelings; returns true when it held records, after saving all of them and
     * storing the new pointer.
     */
    private static boolean criarGerarAbastecimento(final OpcoesCtf opcoesCtf, final String xmlAbastecimento) throws UnsupportedEncodingException, JDOMException, IOException, ExceptionDatabase, ParseException, ExceptionService 
    {		
	InputStream stream = new ByteArrayInputStream(xmlAbastecimento.getBytes("UTF-8"));
			
	final SAXBuilder sb = new SAXBuilder();
	// Entidades externas desativadas para o xml recebido
	sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
	sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	final Document d = sb.build(stream);		
	final Element e = d.getRootElement();		
	final List abastecimento = e.getChildren();
		
	if (abastecimento != null && !abastecimento.isEmpty()){
	    final Iterator i = abastecimento.iterator();
	    // The next pointer comes from the ULTIMO_PONTEIRO attribute on the root element; a missing
	    // or non-numeric value throws NumberFormatException here.
	    ultimoPonteiro = Long.valueOf(e.getAttributeValue("ULTIMO_PONTEIRO"));
		
	    criarConsumo(i, opcoesCtf);
	    // The pointer is stored only after every record of the page has been handled, so an
	    // exception leaves the stored pointer where it was.
	    CoreDAOFactory.getInstance().getDAOOpcoesCtf().salvarPonteiroCtf(opcoesCtf, ultimoPonteiro);
		
	    stream.close();			
	    return true;
	}else{
	    stream.close();		
	    return false;
	}				
    }
        
    /**
     * Records are handled in document order; the first record that throws stops the rest of the
     * page.
     */
    private static void criarConsumo(final Iterator i, final OpcoesCtf opcoesCtf) throws ParseException, ExceptionDatabase, ExceptionService {	
	
	while(i.hasNext())
	{
	    final Element e = (Element) i.next();
	    buscarDadosXmlAbastecimento(e, opcoesCtf);
	}
    }

    /**
     * Reads the fueling fields by child name; the fuel type comes from element C and the unit
     * price from PUBRAD.
     */
    private static void buscarDadosXmlAbastecimento(final Element e, final OpcoesCtf opcoesCtf) throws ParseException, ExceptionDatabase, ExceptionService 
    {
	final String cgc = e.getChildText("CGC");
	final String dataAbastecimento = e.getChildText("DATA_ABASTECIMENTO");
	final String indice = e.getChildText("INDICE");
	final String numeroAbastecimento = e.getChildText("NUMABAST");
	final String placa = e.getChildText("PLACA");
	final String quilometragem = e.getChildText("KM");
	final String tipoCombustivel = e.getChildText("C");
	final String quantidadeLitros = e.getChildText("QTD");
	final String precoDesconto = e.getChildText("PUBRAD");
	final String precoTotal = e.getChildText("TOTAL");
	
	criarConsumoAtivo(opcoesCtf, cgc, dataAbastecimento, indice, numeroAbastecimento, placa, quilometragem, tipoCombustivel, quantidadeLitros, precoDesconto, precoTotal);	
    }

    /**
     * Builds and saves one consumption per fueling record; several lookups here throw
     * ExceptionService when data is not registered.
     */
    private static void criarConsumoAtivo(final OpcoesCtf opcoesCtf, final String cgc, final String dataAbastecimento, final String indice, final String numeroAbastecimento, final String placa, final String quilometragem, final String tipoCombustivel, final String quantidadeLitros, final String precoDesconto, final String precoTotal) throws ParseException, ExceptionDatabase, ExceptionService {
		
	final ConsumoAtivo c = new ConsumoAtivo();
		
	c.setDataCadastro(new Date());
	c.setEmpresa(opcoesCtf.getEmpresa());
	// Movement date and consumption date are both the fueling timestamp.
	c.setDataMovimentacao(formatarData(dataAbastecimento));
	c.setDataConsumo(formatarData(dataAbastecimento));
	c.setObservacao("Consumo gerado a partir dos XML do CTF - Abastecimento Inteligente!");
	// INDICE and KM are parsed as plain Java numbers, so a value with a decimal comma would throw
	// NumberFormatException here, unlike the price fields.
	c.setNrDocOrigem(Long.parseLong(indice));
	c.setHodometro(Double.parseDouble(quilometragem));
	c.setHodometroAnterior(pesquisarHodometroAnterior(placa));
	c.setCodigoCTF(numeroAbastecimento);
	// Must come before the item is built: the item's cost center is taken from this equipment.
	c.setEquipamento(pesquisarEquipamento(placa));
	c.setItemConsumoAtivo(criarItemConsumoAtivo(c, opcoesCtf, cgc, tipoCombustivel, precoDesconto, precoTotal, quantidadeLitros));
	// Must come after the items are set, since the requisition is built from them and from the
	// movement date.
	c.setRequisicao(criarRequisicao(c));
	CoreDAOFactory.getInstance().getDAOConsumoAtivo().saveOrUpdate(c);		
    }

    /**
     * Expects day/month/year with a 24-hour time and seconds; a new formatter is built per call.
     */
    private static Date formatarData(final String dataAbastecimento) throws ParseException {
	final SimpleDateFormat s = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
	return s.parse(dataAbastecimento);
    }

    private static Double pesquisarHodometroAnterior(final String placa) {
	return CoreDAOFactory.getInstance().getDAOConsumoAtivo().pesquisarHodometroAnterior(placa);
    }

    /**
     * Looks up the vehicle by plate and returns its equipment; a missing vehicle or a vehicle
     * without equipment both give the "not registered" error.
     */
    private static Equipamento pesquisarEquipamento(final String placa) throws ExceptionService {
	
	Veiculo veiculo = CoreDAOFactory.getInstance().getDAOVeiculo().buscarVeiculo(placa);
	
	if(veiculo != null && veiculo.getEquipamento() != null){
	    return veiculo.getEquipamento();		    
	}else{
	    throw new ExceptionService("Veículo com a placa "+ placa + " não cadastrado!");		    
	}
    }
    
    /**
     * Builds a one-item list for the consumption; the setter order matters because later steps
     * read values set earlier.
     */
    private static List<ItemConsumoAtivo> criarItemConsumoAtivo(final ConsumoAtivo consumoAtivo, final OpcoesCtf opcoesCtf, final String cgc, final String tipoCombustivel, final String precoDesconto, final String precoTotal, final String quantidadeLitros) throws ExceptionService, ExceptionDatabase {
		
	final UnidadeFatFornecedor u = pesquisarUnidadeFatFornecedor(cgc);
		
	final List<ItemConsumoAtivo> itemConsumoAtivo = new ArrayList<ItemConsumoAtivo>();
	final ItemConsumoAtivo i = new ItemConsumoAtivo();
		
	i.setConsumoAtivo(consumoAtivo);
	// The movement flag has to be set before the next line and before the grid rows, because both
	// read it.
	i.setMovInterno(verificarMovimento(opcoesCtf, u));
	i.setUnidadeFatFornecedor(verificarUnidadeFatFornecedor(i, u));
	i.setCentroCusto(verificarCentroCusto(consumoAtivo.getEquipamento()));
	// The product has to be set before the grid rows, which are loaded by product.
	i.setProduto(pesquisarProduto(tipoCombustivel));
	i.setNaturezaRequisicao(pesquisarNaturezaRequisicao(u));
	i.setCentroEstoque(pesquisarCentroEstoque(opcoesCtf.getEmpresa()));
	i.setValorUnitario(converterStringDouble(precoDesconto));
	// Discount is always zero; the unit value already comes from the discounted-price field.
	i.setValorDesconto(0.0);
	i.setValorTotal(converterStringDouble(precoTotal));
	i.setGradeItemConsumoAtivo(criarGradeItemConsumo(i, consumoAtivo.getEmpresa(), quantidadeLitros));
		
	itemConsumoAtivo.add(i);
		
	return itemConsumoAtivo;
    }

    /**
     * Returns the first billing unit of the first supplier found for the CGC, which is the unit
     * created during the station import.
     */
    private static UnidadeFatFornecedor pesquisarUnidadeFatFornecedor(final String cgc) {
	
	List<Fornecedor> fornecedor = CoreDAOFactory.getInstance().getDAOFornecedor().pesquisarFornecedor(cgc);
	return fornecedor.get(0).getUnidadesFatForn().get(0);		
    }
    
    /**
     * Returns 0 when the company's CNPJ and the supplier's CNPJ match after refining, for example
     * both "12.345/0001" and "123450001" refine the same way; otherwise 1.
     */
    private static Short verificarMovimento(final OpcoesCtf opcoesCtf, final UnidadeFatFornecedor unidadeFatFornecedor) 
    {
	if (ClearUtil.refina(opcoesCtf.getEmpresa().getPessoa().getComplemento().getCnpj()).equals(ClearUtil.refina(unidadeFatFornecedor.getFornecedor().getPessoa().getComplemento().getCnpj())))
	    return 0;
	else
	    return 1;
    }

    /**
     * Keeps the billing unit only for flag 1 (different CNPJ); flag 0 items carry no billing unit.
     */
    private static UnidadeFatFornecedor verificarUnidadeFatFornecedor(final ItemConsumoAtivo itemConsumoAtivo, final UnidadeFatFornecedor unidadeFatFornecedor) {
	if(itemConsumoAtivo.getMovInterno() == 1)
	    return unidadeFatFornecedor;
	else
	    return null;		
    }
    
    /**
     * Fails with a message naming the equipment's identifier and name when it has no cost center.
     */
    private static CentroCusto verificarCentroCusto(final Equipamento equipamento) throws ExceptionService {
	if(equipamento.getCentroCusto() == null)
	    throw new ExceptionService("Informe no recurso Ativo com o identificador "+ equipamento.getIdentificador().toString() +" - "+equipamento.getNome() +" o Centro de Custo!");
	else
	    return equipamento.getCentroCusto();		
    }

    /**
     * The fuel code from the XML is used as the product's auxiliary code in the lookup.
     */
    private static Produto pesquisarProduto(String tipoCombustivel) throws ExceptionService 
    {		
	Produto produto = CoreDAOFactory.getInstance().getDAOProduto().pesquisarProduto(tipoCombustivel);
	
	if(produto == null)
	    throw new ExceptionService("Produto com o código auxiliar "+tipoCombustivel+" não cadastrado!");
	else
	    return produto;
    }
	    
    /**
     * The requisition nature is configured per supplier person; the error message shows the
     * supplier's CNPJ to help find the missing setting.
     */
    private static NaturezaRequisicao pesquisarNaturezaRequisicao(UnidadeFatFornecedor unidadeFatFornecedor) throws ExceptionService {
	NaturezaRequisicao naturezaRequisicao = CoreDAOFactory.getInstance().getDAOParametrizacaoCtfPessoa().pesquisarNaturezaRequisicao(unidadeFatFornecedor.getFornecedor().getPessoa());
	
	if(naturezaRequisicao == null)
	    throw new ExceptionService("Não foi encontrado Natureza da Requisição. Verifique se na Parametrização CTF Pessoa encontra-se a pessoa com o CGC "+unidadeFatFornecedor.getFornecedor().getPessoa().getComplemento().getCnpj()+"!");
	else
	    return naturezaRequisicao;
    }
    
    /**
     * The stock center comes from the company's asset-maintenance options.
     */
    private static CentroEstoque pesquisarCentroEstoque(Empresa empresa) throws ExceptionService {
	CentroEstoque centroEstoque = CoreDAOFactory.getInstance().getDAOOpcoesManutencEquip().pesquisarCentroEstoque(empresa);
	
	if(centroEstoque == null)
	    throw new ExceptionService("Não foi encontrado Centro de Estoque. Verifique se na Opção de Manutenção de Ativo  da empresa "+empresa.getPessoa().getNome()+" encontra-se o Centro de Estoque!");
	else
	    return centroEstoque;
	
    }

    /**
     * Reads numbers in Brazilian format: "1.234,56" loses its dots to "1234,56", the comma becomes
     * a point, and the result is 1234.56.
     */
    private static Double converterStringDouble(String valor) 
    {
	return Double.parseDouble(valor.replace(".", "").replace(",", "."));
    }
    
    /**
     * Loads the grid rows for the product and fills each one in place; every row gets the same
     * full liter quantity.
     */
    private static List<GradeItemConsumoAtivo> criarGradeItemConsumo(ItemConsumoAtivo itemConsumoAtivo, Empresa empresa, String quantidadeLitros) throws ExceptionDatabase                                       
    {
	List<GradeItemConsumoAtivo> gradeItemConsumoAtivo = CoreDAOFactory.getInstance().getDAOConsumoAtivo().pesquisarGradeItemConsumo(itemConsumoAtivo.getProduto());
	
	for(GradeItemConsumoAtivo g : gradeItemConsumoAtivo){
	    g.setItemConsumoAtivo(itemConsumoAtivo);
	    g.setDataCadastro(new Date());
	    // The company has to be set before the lot lookup, which reads it from the row.
	    g.setEmpresa(empresa);
	    g.setQuantidade(converterStringDouble( quantidadeLitros));
	    // Lots are only assigned for flag 0 items, the ones that also produce requisition items.
	    if(g.getItemConsumoAtivo().getMovInterno() == 0)
		g.setLoteFabricacao(pesquisarLoteFabricacao(g));		
	}		
	return gradeItemConsumoAtivo;	    
    }
    
    /**
     * Products with single-lot flag 1 use the single lot; any other product takes the best
     * own-stock lot as of now.
     */
    private static LoteFabricacao pesquisarLoteFabricacao(GradeItemConsumoAtivo g) throws ExceptionDatabase {
	
	if ((g.getGradeCor().getProdutoGrade().getProduto().getLoteUnico() != null) && (g.getGradeCor().getProdutoGrade().getProduto().getLoteUnico().shortValue() == 1))
	    return pesquisarLoteUnico(g.getGradeCor().getProdutoGrade().getProduto());
	else
	    return pesquisarLotesMelhorLoteFab(g.getGradeCor(), g.getEmpresa());		
    }
        
    /**
     * Finds the product's single lot or creates and saves one named "UNICO" marked as single.
     */
    private static LoteFabricacao pesquisarLoteUnico(Produto produto) throws ExceptionDatabase {
	
	LoteFabricacao loteFabricacao = CoreDAOFactory.getInstance().getDAOLoteFabricacao().findLoteUnico(produto);
	
	if(loteFabricacao == null){
	    LoteFabricacao l = new LoteFabricacao();
	    l.setLoteFabricacao("UNICO");
	    l.setDataFabricacao(new Date());
	    l.setProduto(produto);
	    l.setUnico((short)1);
	    return (LoteFabricacao) CoreDAOFactory.getInstance().getDAOLoteFabricacao().saveOrUpdate(l);
	} else {
	    return loteFabricacao;
	}	    
    }

    private static LoteFabricacao pesquisarLotesMelhorLoteFab(GradeCor gradeCor, Empresa empresa) throws ExceptionDatabase {
	// Only own-stock balances are searched; when none is found, it falls back to the single lot.
	LoteFabricacao loteFabricacao = CoreDAOFactory.getInstance().getDAOSaldoEstProprio().findMelhorLote(gradeCor, new Date(), empresa, EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO.getValue());
	if (loteFabricacao == null)
	    return pesquisarLoteUnico(gradeCor.getProdutoGrade().getProduto());
	else
	    return loteFabricacao;
    }
    
    /**
     * Both requisition dates are taken from the consumption's registration date, not from the
     * fueling date.
     */
    private static Requisicao criarRequisicao(ConsumoAtivo c) throws ExceptionService 
    {
	Requisicao vo = c.getRequisicao();
	if(vo == null){
	    vo = new Requisicao();			
	}
	vo.setDataCadastro(c.getDataCadastro());
	vo.setDataRequisicao(c.getDataCadastro());
	vo.setEmpresa(c.getEmpresa());

	vo.setItensRequisicao(getItensRequisicao(vo, c.getItemConsumoAtivo(), c.getDataMovimentacao(), c.getEmpresa()));		
	if(!vo.getItensRequisicao().isEmpty())
	{
	    // The caller assigns the returned requisition to the consumption in either case.
	    c.setRequisicao(vo);
	}		
	return vo;
    }

    /**
     * Builds one requisition item per flag 0 consumption item; flag 1 items are skipped, so the
     * list can be empty.
     */
    private static List<ItemRequisicao> getItensRequisicao(Requisicao vo, List<ItemConsumoAtivo> itemConsumoAtivo, Date dataMovimentacao, Empresa empresa) throws ExceptionService {
	List itens = new ArrayList();
	for (Iterator i = itemConsumoAtivo.iterator(); i.hasNext();) {
	    ItemConsumoAtivo ic = (ItemConsumoAtivo)i.next();
	    if (ic.getMovInterno() == 0) {
		ItemRequisicao ir = new ItemRequisicao();
		ParametrizacaoCtbRequisicao p = getParametrizacaoCtbProduto(empresa.getEmpresaDados().getGrupoEmpresa(), ic.getProduto(), ic.getNaturezaRequisicao());
		if (p == null)
		    throw new ExceptionService("O produto " + ic.getProduto().getIdentificador() + "-" + ic.getProduto().getNome() + " e Natureza de Requisi\347\343o " + ic.getNaturezaRequisicao().getDescricao() + " n\343o est\341 inserido em nenhuma parametriza\347\343o cont\341bil para requisi\347\343o.");
		// The item's stock center is the company's default one, not the one found in the
		// maintenance options.
		ir.setCentroEstoque(CoreDAOFactory.getInstance().getDAOCentroEstoque().findCentroEstoquePadraoEmpresa(empresa));
		ir.setProduto(ic.getProduto());
		ir.setPlanoContaDeb(p.getPlanoConta());
		ir.setPlanoContaGerencial(p.getPlanoCtbGerencial());
		ir.setNaturezaRequisicao(p.getNaturezaRequisicao());
		ir.setCentroCusto(ic.getCentroCusto());
		ir.setRequisicao(vo);
		// Called after the item is linked to the requisition; it fills the item's grid and total
		// quantity.
		getGradeItemRequisicao(ic, ir, vo.getDataRequisicao());
		itens.add(ir);
	    }
	}	
	return itens;
    }

    /**
     * Passes the group, product and nature as named attributes and calls the service operation
     * findParametrizacaoCtbRequisicao, casting the result.
     */
    private static ParametrizacaoCtbRequisicao getParametrizacaoCtbProduto(GrupoEmpresa grupoEmpresa, Produto produto, NaturezaRequisicao naturezaRequisicao) throws ExceptionService {
	CoreRequestContext cq = new CoreRequestContext();
	cq.setAttribute("grupoEmpresa", grupoEmpresa);
	cq.setAttribute("produto", produto);
	cq.setAttribute("naturezaRequisicao", naturezaRequisicao);
	return (ParametrizacaoCtbRequisicao)CoreServiceFactory.getServiceParametrizacaoCtbRequisicao().execute(cq, "findParametrizacaoCtbRequisicao");
    }
	    
    /**
     * Copies each consumption grid row into a requisition grid row with the same grid, quantity
     * and lot, dated with the requisition date.
     */
    private static void getGradeItemRequisicao(ItemConsumoAtivo i, ItemRequisicao ir, Date dataRequisicao) {
	List grades = new ArrayList();
	for (Iterator itGrade = i.getGradeItemConsumoAtivo().iterator(); itGrade.hasNext();) {
	    GradeItemConsumoAtivo gc = (GradeItemConsumoAtivo)itGrade.next();
	    GradeItemRequisicao g = new GradeItemRequisicao();
	    g.setGradeCor(gc.getGradeCor());
	    g.setQuantidade(gc.getQuantidade());
	    g.setLoteFabricacao(gc.getLoteFabricacao());
	    g.setItemRequisicao(ir);
	    g.setDataMovimentacao(dataRequisicao);
	    grades.add(g);
	}
	ir.setGradeItemRequisicao(grades);
	// The total is computed by the utility only after the grid list is set on the item, since it
	// is derived from that list.
	ir.setQuantidadeTotal(CoreUtilityFactory.getUtilityRequisicao().getQuantidadeTotalItemRequisicao(ir));
    }
    
    /**
     * Sends an HTML-style message with the current time and the error text through the option
     * set's mail server; an email failure is rethrown as ExceptionService.
     */
    private static void enviarEmail(final String message, final OpcoesCtf opcoesCtf) throws ExceptionService {
	
	try {
	    final Email e = new Email(false);
	    e.setAssunto("Acme Sistemas - Erro ao importar os dados pelo XMl fornecido pelo Portal CTF!");
	    e.setCorpoMensagem("Erro ao Importar os dados: <br>\n Data do erro: "+ new Date()  +"<br>\n Mensagem do erro: "+ message +"<br>\n Confere e corrige os erros para que o cadastros dos consumos seja feita corretamente! <br>\n Qualquer dúvida entre em contato com o suporte técnico!");
	    e.setDestinatarios(verificarEmailsDestinatarios(opcoesCtf.getDestinatariosEmail()));
	    e.setServidor(opcoesCtf.getServidorEmail());		
	    CoreUtilityFactory.getUtilityEmail().sendEmail(e);
	    
	} catch (ExceptionEmail ex) {
	    throw new ExceptionService("Erro ao enviar email! "+ex.getMessage());
	}
    }
    
    /**
     * Splits the recipient list on semicolons into a set, so a repeated address such as "a;b;a"
     * yields only two recipients; entries are not trimmed.
     */
    private static HashSet<String> verificarEmailsDestinatarios(final String destinatariosEmail) {
		
	String[] s = destinatariosEmail.split(";");
	HashSet h = new HashSet();
	
	for(String string : s)
	    h.add(string);
		
	return h;
    }

}
