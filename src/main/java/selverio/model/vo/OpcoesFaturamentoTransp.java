/*
 * Maps one row of the opcoes_faturamento_transp table as a JPA entity whose mapping annotations
 * sit on the getters, so the provider reads and writes state through each getter and setter pair
 * rather than through the fields. Many settings are Short flags or codes given a starting value in
 * their field declarations, and many others are lazily fetched many-to-one links, each with its
 * own join column. The one-to-one and one-to-many child associations are owned by the other entity
 * and cascade every operation, orphan removal included. Equality and hashing use only the
 * generated identifier, and a Timestamp version column guards concurrent updates.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

/**
 * The entity and table annotations bind the class to opcoes_faturamento_transp, and the
 * report-class label names it for the report annotations. Several getters below carry no report
 * label, such as those for tipoCalcFrete, integraProdPerigosos and opcoesRelacTransporte.
 */
@Entity
@Table(name = "opcoes_faturamento_transp")
@DinamycReportClass(name = "Opcoes Faturamento Transp.")
public class OpcoesFaturamentoTransp implements Serializable{
	
	/**
	 * Stays null until the provider assigns a value from the GEN_Opcoes_faturamento_transp
	 * sequence on persist. Because equals and hashCode read only this value, an instance's hash
	 * changes when the id is assigned.
	 */
	private Long identificador;
	private Empresa empresa;
	/**
	 * Persisted with DATE precision, so any time of day held here is not stored.
	 */
	private Date dataCadastro;
	/**
	 * Managed by the provider as the optimistic-lock version rather than as ordinary data.
	 */
	private Timestamp dataAtualizacao;
	
	/**
	 * Two parallel groups of links follow. One group has AdTransp in its names: document type,
	 * billing portfolio, account plan, cost centre and managerial account plan. The other has
	 * Pagto or Pgto: document type, billing portfolio, cost centre and managerial account plan.
	 * The second group has no PlanoConta link. Links of the same target type in the two groups are
	 * told apart only by their join columns.
	 */
	private TipoDoc tipoDocAdTransAgregado;
	private CarteiraCobranca carteiraCobrancaAdTranspAgregado;
	
	private CarteiraCobranca carteiraCobrancaPgtoTranspAgregado;
	
	private PlanoConta planoContaAdTransAgregado;
	private CentroCusto centroCustoAdTransAgregado;
	private PlanoContaGerencial planoContaGerencialAdTranspAgregado;
	
	private TipoDoc tipoDocPagtoTranspAgregado;
	private CentroCusto centroCustPagtoTransAgregado;
	private PlanoContaGerencial planoContaGerencialPagtoTranspAgregado;
	
	/**
	 * Single optional link to a CategoriaPessoa through ID_CATEGORIA_PESSOA.
	 */
	private CategoriaPessoa categoriaPessoa;
	
	/**
	 * Starts at 0 because its column is mapped as not nullable, so a freshly built instance
	 * already carries a value the mapping accepts.
	 */
	private Short criarRemetenteDestinatario = (short ) 0;
	
	/**
	 * This code and integraProdPerigosos start at 0 in Java. Their columns carry no nullable rule,
	 * so null stays storable if a setter passes it.
	 */
	private Short tipoCalcFrete = (short ) 0;
	private Short integraProdPerigosos = (short ) 0;
	
	private Short calcCompFreteImpCTeXMl = (short ) 0;
	
	/**
	 * Inverse side of a one-to-one. The foreign key lives in the other entity's opcoesFatTransp
	 * property, so this field alone never writes the link column.
	 */
	private OpcoesRelacTransporte opcoesRelacTransporte;
	
	/**
	 * Two links to the same TipoOperacaoCte type, one through id_tipo_oper_cte_imp_nfe and one
	 * through id_tipo_oper_cte_imp_Cte.
	 */
	private TipoOperacaoCte tipoOperacaoCteImpNFe;
	private TipoOperacaoCte tipoOperacaoCteImpCTe;
	
	private TipoConjuntoTransportador tipoConjuntoTransportador;
	
	/**
	 * The CTe, RPS and pre-RPS payment codes each start at 0. Their meanings are not decoded
	 * anywhere in this class.
	 */
	private Short tipoCtePgtoTransAgreg = (short) 0;
	private Short tipoRpsPgtoTransAgreg = (short) 0;
	private Short tipoPreRpsPgtoTransAgreg = (short) 0;
	
	/**
	 * The option and creation flags for the CTe import start at 0 and map to one column each.
	 */
	private Short opcaoRpsImpCte = (short) 0;
	private Short criarPessoaImpCte = (short) 0; 
	private Short criarPessoaTranspImpCte = (short) 0;
	
	private Short criarUnidFatPesTranspImpCte = (short) 0;
	private Short criarPessoaRpsImpCte = (short) 0;
	
	private Short criarTomaPrestRpsImpCte = (short) 0;
	private Short criarUnidTomaPrestRpsImpCte = (short) 0;

	/**
	 * Pairs a TipoOperacao link with a ComponenteFrete link; each has its own join column.
	 */
	private TipoOperacao tipoOperacaoDiarias;
	private ComponenteFrete componenteFreteDiarias;
	
	/**
	 * Productivity codes and the automatic predominant-product flag, each starting at 0.
	 */
	private Short tipoCteProdutividade = (short) 0;
	private Short tipoRpsProdutividade = (short) 0;
	private Short criarProdPredCteAuto = (short) 0;
	
	private Short modoBuscaCompFrete = (short) 0;
	/**
	 * The report labels for this flag, utilizarConjTransp and the averbacao e-mail flag document 0
	 * as no and 1 as yes.
	 */
	private Short usarTomadorRemetenteDestinatario = (short) 0;
	
	private Short utilizarConjTransp = (short) 0;
	
	private Short filtrarCnpjGeracaoCte = (short) 0;
	
	private Short atualizarDadosPessoaPessoaTransp = (short) 0;
	
	/**
	 * The flag, the ServidorEmail link and the recipient string are stored independently, so
	 * nothing here requires the server or recipients to be set when the flag is 1.
	 */
	private Short enviarEmailAverbacao = (short) 0;
	private ServidorEmail servidorAverbacao;
	private String destinatariosAverbacao;
	
	private ObsFaturamento obsFaturamento;
	
	private Short abatVrPercCompFrete = (short) 0;
	
	/**
	 * The destination and sender unit-choice flags are separate columns and can differ. Their
	 * labels document 0 as no and 1 as yes.
	 */
	private Short escolherUnidadeFaturamentoDest = (short) 0;
	private Short escolherUnidadeFaturamentoRem = (short) 0;
	
	/**
	 * Raw bytes kept in the modelo_imp_tick_txt column; null when no model has been stored.
	 */
	private byte[] modeloImpTicketTXT;
	private Short usarTXTMatricial = (short) 0;
	
	private Short importarPesoXMLNFe = (short) 0;
	
	private TipoMedidaCargaCte tipoMedidaCargaCte;
	
	private Short gerarBoletoFatura = (short) 0;
	
	/**
	 * Flag, server link and address string for e-mail on XML receipt, each set on its own. The
	 * address column is sized to 1000 characters.
	 */
	private Short enviarEmailRecXML = (short) 0;
	private ServidorEmail servidorEmailRecXML;
	private String emailRecXML;
	
	private Short validarTodosDadosTabela = (short) 0;
	
	/**
	 * This flag and the three TipoMedidaCargaCte links below are independent fields. The links use
	 * their own columns, and tipoMedidaCargaCte uses a fourth.
	 */
	private Short carregarDadosCarga = (short) 0;
	private TipoMedidaCargaCte qtdTotalItens;
	private TipoMedidaCargaCte qtdTotalVolume;
	private TipoMedidaCargaCte qtdPesoTotal;
	
	/**
	 * Certificate configuration, print type, environment code and CTe version are each set
	 * independently. The two Short codes start at 0.
	 */
	private ConfiguracaoCertificado configuracaoCertificado;
	
	private Short tipoImpressao = (short) 0;
	private Short tipoAmbiente = (short) 0;
	private VersaoCTe versaoCTe;
	
	/**
	 * Starts as an empty list, so a new instance never returns null from its getter and can take
	 * children at once.
	 */
	private List<OpcoesFatTranspAutDownXML>  opcoesFatDownloadXMLCTe = new ArrayList<OpcoesFatTranspAutDownXML>();
	
	/**
	 * Four independent validation flags for items, volumes, total weight and value, each starting
	 * at 0.
	 */
	private Short validarQtdItensNfDocCte = (short) 0;
	private Short validarQtdVolNfDocCte = (short) 0;
	private Short validarPesoTotalNfDocCte = (short) 0;
	private Short validarValorNfDocCte = (short) 0;
	
	private Short editarCamposConjTransp = (short) 0;
	
	private ProdutoPredominanteCte produtoPredominanteCte;
	
	private Short gerarTipoOperUnificado = (short) 0;
	private TipoOperacao tipoOperacaoFrete;
	
	private Short buscarConjTranspGerarCte = (short) 0;
	
	/**
	 * Unlike the neighbouring Short fields, this one has no initializer and is null on a new
	 * instance until set or loaded.
	 */
	private Short validarGeracaoTituloCte;
	
	/**
	 * Three independent links, to a BusinessIntelligence, a ServidorEmail and a ModeloEmail, each
	 * through its own column.
	 */
	private BusinessIntelligence biVincCotacaoFrete;
	private ServidorEmail servEmailCotacaoFrete;
	private ModeloEmail modeloEmailCotacaoFrete;
	
	/**
	 * The only Short field here that starts at 1 instead of 0.
	 */
	private Short imprimirObsContribFisco = (short) 1;
	
	/**
	 * JPA needs this no-argument constructor to build instances when loading rows; it leaves every
	 * field at its declared starting value.
	 */
	public OpcoesFaturamentoTransp() {
	}

	/**
	 * The generator named sequence draws from GEN_Opcoes_faturamento_transp. The finder annotation
	 * exposes identificador under the name Identificador, and the report label names the column.
	 */
	@Id
	@Column(name = "ID_Opcoes_faturamento_transp")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_Opcoes_faturamento_transp")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Opcoes Faturamento Transp.")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * Lazy fetch means the returned value may be a proxy whose fields load on first access. The
	 * finder annotation gives the nested path empresa.pessoa.nome for this link.
	 */
	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "empresa.pessoa.nome", name = "Empresa") })
	@ForeignKey(name="FK_OPCOES_FAT_TRANSP_EMPR")
	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	/**
	 * TemporalType.DATE drops the time part on write. A value carrying 15:42 comes back from a
	 * reload as that same day with no time of day.
	 */
	@Temporal (value = TemporalType.DATE)
	@Column (name = "data_cadastro")
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	
	/**
	 * Compares only the ids. Two instances with id 7 are equal even if every other setting
	 * differs, and two unsaved instances, both with a null id, are also equal because
	 * EqualsBuilder treats two null values as a match.
	 */
	@Override
	public boolean equals(Object other) {
		// The instanceof test rejects null and other types. It also accepts subclasses, which lets
		// a lazily loaded proxy of this entity compare equal to the real instance with the same
		// id.
		if ( !(other instanceof OpcoesFaturamentoTransp) ) return false;
		OpcoesFaturamentoTransp castOther = (OpcoesFaturamentoTransp) other;
		// Reads the other id through its getter rather than its field, so a proxy returns its id
		// instead of its uninitialised field.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Hashes only the id, which keeps it consistent with equals.
	 */
	@Override
	public int hashCode() {
		// HashCodeBuilder starts at 17 with multiplier 37. For id 7 the result is 17 * 37 + 7 =
		// 636, and for a null id it is 17 * 37 = 629.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
	/**
	 * Portfolio for the AdTransp group, joined through ID_CARTEIRA_COBRANCA_AD_TRANSP. The
	 * payment-group portfolio uses a different column.
	 */
	@ManyToOne(targetEntity = CarteiraCobranca.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CARTEIRA_COBRANCA_AD_TRANSP")
	@DinamycReportMethods(name = "Carteira Cobranca Ad. Transp. Agregado")
	@ForeignKey(name="FK_OPCOES_FAT_TRANSP_CART_COB")
	public CarteiraCobranca getCarteiraCobrancaAdTranspAgregado() {
		return carteiraCobrancaAdTranspAgregado;
	}

	public void setCarteiraCobrancaAdTranspAgregado(CarteiraCobranca carteiraCobrancaAdTranspAgregado) {
		this.carteiraCobrancaAdTranspAgregado = carteiraCobrancaAdTranspAgregado;
	}
	
	/**
	 * Cost centre for the payment group. The getter name is spelled centroCustPagtoTransAgregado,
	 * and the provider uses that spelling as the property name.
	 */
	@ManyToOne(targetEntity = CentroCusto.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CENTRO_CUSTO_PAGTO_TRANS_AGR")
	@DinamycReportMethods(name = "Centro Custo Pagamento Transp. Agregado")
	@ForeignKey(name="FK_OPCOES_FAT_TRAS_CEN_CUS_PAG")
	public CentroCusto getCentroCustPagtoTransAgregado() {
		return centroCustPagtoTransAgregado;
	}

	public void setCentroCustPagtoTransAgregado(CentroCusto centroCustPagtoTransAgregado) {
		this.centroCustPagtoTransAgregado = centroCustPagtoTransAgregado;
	}
	
	@ManyToOne(targetEntity = CentroCusto.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CENTRO_CUSTO_AD_TRANSP_AGREG")
	@DinamycReportMethods(name = "Centro Custo Ad. Transp. Agregado")
	@ForeignKey(name="FK_OPCOES_FAT_TRANSP_CEN_CUS")
	public CentroCusto getCentroCustoAdTransAgregado() {
		return centroCustoAdTransAgregado;
	}

	public void setCentroCustoAdTransAgregado(CentroCusto centroCustoAdTransAgregado) {
		this.centroCustoAdTransAgregado = centroCustoAdTransAgregado;
	}
	
	/**
	 * Only the AdTransp group has a PlanoConta link; there is no payment-group counterpart.
	 */
	@ManyToOne(targetEntity = PlanoConta.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA_AD_TRANSP_AGREG")
	@DinamycReportMethods(name = "Plano Conta Ad. Transp. Agregado")
	@ForeignKey(name="FK_OPCOES_FAT_TRANSP_PCAD")
	public PlanoConta getPlanoContaAdTransAgregado() {
		return planoContaAdTransAgregado;
	}

	public void setPlanoContaAdTransAgregado(PlanoConta planoContaAdTransAgregado) {
		this.planoContaAdTransAgregado = planoContaAdTransAgregado;
	}
	
	@ManyToOne(targetEntity = PlanoContaGerencial.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA_GER_AD_TRANSP_AG")
	@DinamycReportMethods(name = "Plano Conta Gerencial Ad. Transp. Agregado")
	@ForeignKey(name="FK_OPCOES_FAT_TRANSP_PC_GER")
	public PlanoContaGerencial getPlanoContaGerencialAdTranspAgregado() {
		return planoContaGerencialAdTranspAgregado;
	}

	public void setPlanoContaGerencialAdTranspAgregado(PlanoContaGerencial planoContaGerencialAdTranspAgregado) {
		this.planoContaGerencialAdTranspAgregado = planoContaGerencialAdTranspAgregado;
	}
	
	/**
	 * Managerial account plan for the payment group, kept apart from the AdTransp one by the join
	 * column ID_PLANO_CONTA_GER_TRANSP_AGREG.
	 */
	@ManyToOne(targetEntity = PlanoContaGerencial.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA_GER_TRANSP_AGREG")
	@DinamycReportMethods(name = "Plano Conta Gerencial Pagamento Transp. Agregado")
	@ForeignKey(name="FK_OPCOES_FAT_TRANS_PC_GER_PAG")
	public PlanoContaGerencial getPlanoContaGerencialPagtoTranspAgregado() {
		return planoContaGerencialPagtoTranspAgregado;
	}

	public void setPlanoContaGerencialPagtoTranspAgregado(PlanoContaGerencial planoContaGerencialPagtoTranspAgregado) {
		this.planoContaGerencialPagtoTranspAgregado = planoContaGerencialPagtoTranspAgregado;
	}
	
	@ManyToOne(targetEntity = TipoDoc.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TIPO_DOC_AD_TRANSP_AGREG")
	@DinamycReportMethods(name = "Tipo Documento Ad. Transp. Agregado")
	@ForeignKey(name="FK_OPCOES_FAT_TRANS_TIP_DOC")
	public TipoDoc getTipoDocAdTransAgregado() {
		return tipoDocAdTransAgregado;
	}

	public void setTipoDocAdTransAgregado(TipoDoc tipoDocAdTransAgregado) {
		this.tipoDocAdTransAgregado = tipoDocAdTransAgregado;
	}
	
	@ManyToOne(targetEntity = TipoDoc.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TIPO_DOC_TRANSP_AGREG")
	@DinamycReportMethods(name = "Tipo Documento Pagamento Transp. Agregado")
	@ForeignKey(name="FK_OPCOES_FAT_TRANS_TIP_DOC_PAG")
	public TipoDoc getTipoDocPagtoTranspAgregado() {
		return tipoDocPagtoTranspAgregado;
	}

	public void setTipoDocPagtoTranspAgregado(TipoDoc tipoDocPagtoTranspAgregado) {
		this.tipoDocPagtoTranspAgregado = tipoDocPagtoTranspAgregado;
	}
	
	/**
	 * The report label leaves out the word payment, but the join column and foreign key separate
	 * this link from the AdTransp portfolio.
	 */
	@ManyToOne(targetEntity = CarteiraCobranca.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CARTEIRA_COBRANCA_TRANSP_AGR")
	@DinamycReportMethods(name = "Carteira Cobranca Transp. Agregado")
	@ForeignKey(name="FK_OPCOES_FAT_TRANS_CART_C")
	public CarteiraCobranca getCarteiraCobrancaPgtoTranspAgregado() {
		return carteiraCobrancaPgtoTranspAgregado;
	}

	public void setCarteiraCobrancaPgtoTranspAgregado(CarteiraCobranca carteiraCobrancaPgtoTranspAgregado) {
		this.carteiraCobrancaPgtoTranspAgregado = carteiraCobrancaPgtoTranspAgregado;
	}
	
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
	/**
	 * Optional lazy link; null leaves ID_CATEGORIA_PESSOA empty.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = CategoriaPessoa.class)
	@JoinColumn(name = "ID_CATEGORIA_PESSOA")
	@DinamycReportMethods(name = "Categoria Pessoa")
	@ForeignKey(name="FK_OPCOES_FAT_TRANS_CAT_PES")
	public CategoriaPessoa getCategoriaPessoa() {
		return categoriaPessoa;
	}

	public void setCategoriaPessoa(CategoriaPessoa categoriaPessoa) {
		this.categoriaPessoa = categoriaPessoa;
	}
	
	/**
	 * nullable = false makes the schema reject a null in this column, which is why the field
	 * starts at 0.
	 */
	@Column(name = "CRIAR_REMETENTE_DESTINATARIO", nullable = false)
	@DinamycReportMethods(name = "Criar Remetente Destinatario")
	public Short getCriarRemetenteDestinatario() {
		return criarRemetenteDestinatario;
	}

	public void setCriarRemetenteDestinatario(Short criarRemetenteDestinatario) {
		this.criarRemetenteDestinatario = criarRemetenteDestinatario;
	}

	/**
	 * Plain column mapping with no report label and no nullable rule.
	 */
	@Column (name = "tipo_calc_frete")
	public Short getTipoCalcFrete() {
		return tipoCalcFrete;
	}

	public void setTipoCalcFrete(Short tipoCalcFrete) {
		this.tipoCalcFrete = tipoCalcFrete;
	}
	
	@Column (name = "integra_prod_perigosos")
	public Short getIntegraProdPerigosos() {
		return integraProdPerigosos;
	}

	public void setIntegraProdPerigosos(Short integraProdPerigosos) {
		this.integraProdPerigosos = integraProdPerigosos;
	}
	
	/**
	 * mappedBy makes this the non-owning side. Cascade ALL with DELETE_ORPHAN saves and deletes
	 * the linked OpcoesRelacTransporte together with this entity. Because this side owns no
	 * column, the other entity's opcoesFatTransp must point back here for the link to be stored.
	 */
	@OneToOne(mappedBy = "opcoesFatTransp", fetch = FetchType.LAZY)
	@Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	public OpcoesRelacTransporte getOpcoesRelacTransporte() {
		return opcoesRelacTransporte;
	}

	/**
	 * Sets only this side of the pair; the back reference on the other entity is left unchanged.
	 */
	public void setOpcoesRelacTransporte(OpcoesRelacTransporte opcoesRelacTransporte) {
		this.opcoesRelacTransporte = opcoesRelacTransporte;
	}
	
	/**
	 * The getter name ends in XMl with that casing, so the property name the provider uses is
	 * calcCompFreteImpCTeXMl.
	 */
	@Column (name = "calc_comp_frete_imp_ctexml")
	@DinamycReportMethods(name = "Calcular comp. frete ao importar cte por xml")
	public Short getCalcCompFreteImpCTeXMl() {
		return calcCompFreteImpCTeXMl;
	}

	public void setCalcCompFreteImpCTeXMl(Short calcCompFreteImpCTeXMl) {
		this.calcCompFreteImpCTeXMl = calcCompFreteImpCTeXMl;
	}
	
	/**
	 * Operation type for NFe import, stored through id_tipo_oper_cte_imp_nfe.
	 */
	@ManyToOne(targetEntity = TipoOperacaoCte.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_tipo_oper_cte_imp_nfe")
	@DinamycReportMethods(name = "Tipo Operacao importar NFe")
	@ForeignKey(name="FK_OP_FAT_TRANS_TIP_OP_CTE")
	public TipoOperacaoCte getTipoOperacaoCteImpNFe() {
		return tipoOperacaoCteImpNFe;
	}

	public void setTipoOperacaoCteImpNFe(TipoOperacaoCte tipoOperacaoCteImpNFe) {
		this.tipoOperacaoCteImpNFe = tipoOperacaoCteImpNFe;
	}
	
	/**
	 * Same target type as the NFe link above, told apart by the id_tipo_oper_cte_imp_Cte column.
	 */
	@ManyToOne(targetEntity = TipoOperacaoCte.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_tipo_oper_cte_imp_Cte")
	@DinamycReportMethods(name = "Tipo Operacao importar CTe")
	@ForeignKey(name="FK_OP_FAT_TRANS_OP_IMP_CTE")
	public TipoOperacaoCte getTipoOperacaoCteImpCTe() {
		return tipoOperacaoCteImpCTe;
	}

	public void setTipoOperacaoCteImpCTe(TipoOperacaoCte tipoOperacaoCteImpCTe) {
		this.tipoOperacaoCteImpCTe = tipoOperacaoCteImpCTe;
	}
	
	@ManyToOne(targetEntity = TipoConjuntoTransportador.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TIPO_CONJUNTO_TRANSPORTADOR")
	@DinamycReportMethods(name = "Tipo Conjunto Transportador")
	@ForeignKey(name="FK_OP_FAT_TRANS_TIP_CONJ_TRAN")
	public TipoConjuntoTransportador getTipoConjuntoTransportador() {
		return tipoConjuntoTransportador;
	}

	public void setTipoConjuntoTransportador(TipoConjuntoTransportador tipoConjuntoTransportador) {
		this.tipoConjuntoTransportador = tipoConjuntoTransportador;
	}
	
	@Column (name = "tipo_cte_pgto_trans_agreg")
	@DinamycReportMethods(name = "Tipo de pesquisa do Cte/Rps para pagamento transp. Agregado")
	public Short getTipoCtePgtoTransAgreg() {
		return tipoCtePgtoTransAgreg;
	}

	public void setTipoCtePgtoTransAgreg(Short tipoCtePgtoTransAgreg) {
		this.tipoCtePgtoTransAgreg = tipoCtePgtoTransAgreg;
	}
	
	/**
	 * The column name is opcoao_rps_imp_cte exactly as written; queries against the table must use
	 * that spelling.
	 */
	@Column (name = "opcoao_rps_imp_cte")
	@DinamycReportMethods(name = "Opcao RPS Importacao CTe")
	public Short getOpcaoRpsImpCte() {
		return opcaoRpsImpCte;
	}

	public void setOpcaoRpsImpCte(Short opcaoRpsImpCte) {
		this.opcaoRpsImpCte = opcaoRpsImpCte;
	}
	
	@Column (name = "criar_pessoa_imp_cte")
	@DinamycReportMethods(name = "Criar pessoa ao Importar CTe")
	public Short getCriarPessoaImpCte() {
		return criarPessoaImpCte;
	}

	public void setCriarPessoaImpCte(Short criarPessoaImpCte) {
		this.criarPessoaImpCte = criarPessoaImpCte;
	}
	
	@Column (name = "criar_pessoa_transp_imp_cte")
	@DinamycReportMethods(name = "Criar pessoa transpote ao Importar CTe")
	public Short getCriarPessoaTranspImpCte() {
		return criarPessoaTranspImpCte;
	}

	public void setCriarPessoaTranspImpCte(Short criarPessoaTranspImpCte) {
		this.criarPessoaTranspImpCte = criarPessoaTranspImpCte;
	}
	
	@Column (name = "criar_unid_fat_tr_imp_cte")
	@DinamycReportMethods(name = "Criar unidade fat. pessoa transp ao Importar CTe")
	public Short getCriarUnidFatPesTranspImpCte() {
		return criarUnidFatPesTranspImpCte;
	}

	public void setCriarUnidFatPesTranspImpCte(Short criarUnidFatPesTranspImpCte) {
		this.criarUnidFatPesTranspImpCte = criarUnidFatPesTranspImpCte;
	}
	
	@Column (name = "criar_toma_prestrps_imp_cte")
	@DinamycReportMethods(name = "Criar tomador/prestador Rps ao Importar CTe")
	public Short getCriarTomaPrestRpsImpCte() {
		return criarTomaPrestRpsImpCte;
	}

	public void setCriarTomaPrestRpsImpCte(Short criarTomaPrestRpsImpCte) {
		this.criarTomaPrestRpsImpCte = criarTomaPrestRpsImpCte;
	}
	
	@Column (name = "criar_un_toma_prestrps_imp_cte")
	@DinamycReportMethods(name = "Criar unidade fat. tomador/prestador Rps ao Importar CTe")
	public Short getCriarUnidTomaPrestRpsImpCte() {
		return criarUnidTomaPrestRpsImpCte;
	}

	public void setCriarUnidTomaPrestRpsImpCte(Short criarUnidTomaPrestRpsImpCte) {
		this.criarUnidTomaPrestRpsImpCte = criarUnidTomaPrestRpsImpCte;
	}
	
	@Column (name = "criar_pes_toma_prestrps_imp_cte")
	@DinamycReportMethods(name = "Criar pessoa ao Importar CTe para RPS")
	public Short getCriarPessoaRpsImpCte() {
		return criarPessoaRpsImpCte;
	}

	public void setCriarPessoaRpsImpCte(Short criarPessoaRpsImpCte) {
		this.criarPessoaRpsImpCte = criarPessoaRpsImpCte;
	}
	
	/**
	 * Shares the report label Tipo pagamento trans. agregado Rps with the pre-RPS code below. In a
	 * report the two columns are told apart only by their position.
	 */
	@Column (name = "tipo_rps_pgto_trans_agreg")
	@DinamycReportMethods(name = "Tipo pagamento trans. agregado Rps")
	public Short getTipoRpsPgtoTransAgreg() {
		return tipoRpsPgtoTransAgreg;
	}

	public void setTipoRpsPgtoTransAgreg(Short tipoRpsPgtoTransAgreg) {
		this.tipoRpsPgtoTransAgreg = tipoRpsPgtoTransAgreg;
	}
	
	/**
	 * Daily-rate operation type; tipoOperacaoFrete uses the same target type through
	 * ID_TIPO_OPERACAO_FRETE.
	 */
	@ManyToOne(targetEntity = TipoOperacao.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_tipo_operacao_diarias")
	@DinamycReportMethods(name = "Tipo Operacao diarias")
	@ForeignKey(name="FK_OP_FAT_TRANS_TIP_OP_DIA")
	public TipoOperacao getTipoOperacaoDiarias() {
		return tipoOperacaoDiarias;
	}

	public void setTipoOperacaoDiarias(TipoOperacao tipoOperacaoDiarias) {
		this.tipoOperacaoDiarias = tipoOperacaoDiarias;
	}
	
	@ManyToOne(targetEntity = ComponenteFrete.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_componente_frete_diarias")
	@DinamycReportMethods(name = "Componente frete diarias")
	@ForeignKey(name="FK_OP_FAT_TRANS_COMP_FRET")
	public ComponenteFrete getComponenteFreteDiarias() {
		return componenteFreteDiarias;
	}

	public void setComponenteFreteDiarias(ComponenteFrete componenteFreteDiarias) {
		this.componenteFreteDiarias = componenteFreteDiarias;
	}	
	
	@DinamycReportMethods(name = "Tipo Cte Produtividade")
	@Column(name = "tipo_cte_produtividade")	
	public Short getTipoCteProdutividade() {
		return tipoCteProdutividade;
	}

	public void setTipoCteProdutividade(Short tipoCteProdutividade) {
		this.tipoCteProdutividade = tipoCteProdutividade;
	}
	
	@DinamycReportMethods(name = "Tipo Rps Produtividade")
	@Column(name = "tipo_rps_produtividade")	
	public Short getTipoRpsProdutividade() {
		return tipoRpsProdutividade;
	}

	public void setTipoRpsProdutividade(Short tipoRpsProdutividade) {
		this.tipoRpsProdutividade = tipoRpsProdutividade;
	}
	
	/**
	 * Mapped to tipo_prerps_pgto_trans_agreg; its value is independent of
	 * tipo_rps_pgto_trans_agreg even though the report labels match.
	 */
	@Column (name = "tipo_prerps_pgto_trans_agreg")
	@DinamycReportMethods(name = "Tipo pagamento trans. agregado Rps")
	public Short getTipoPreRpsPgtoTransAgreg() {
		return tipoPreRpsPgtoTransAgreg;
	}

	public void setTipoPreRpsPgtoTransAgreg(Short tipoPreRpsPgtoTransAgreg) {
		this.tipoPreRpsPgtoTransAgreg = tipoPreRpsPgtoTransAgreg;
	}
	
	@Column(name = "criar_prod_pre_cte_auto")
	@DinamycReportMethods(name = "Criar Produto predominante automaticamente")
	public Short getCriarProdPredCteAuto() {
		return criarProdPredCteAuto;
	}

	public void setCriarProdPredCteAuto(Short criarProdPredCteAuto) {
		this.criarProdPredCteAuto = criarProdPredCteAuto;
	}
	
	@Column(name = "modo_busca_comp_frete")
	@DinamycReportMethods(name = "Modo Busca Comp. Frete")
	public Short getModoBuscaCompFrete() {
		return modoBuscaCompFrete;
	}

	public void setModoBuscaCompFrete(Short modoBuscaCompFrete) {
		this.modoBuscaCompFrete = modoBuscaCompFrete;
	}
	
	/**
	 * The label documents 0 as no and 1 as yes. The code stores any Short given to it without
	 * checking the range.
	 */
	@Column(name = "usar_tomador_rem_dest")
	@DinamycReportMethods(name = "Usar Tomador em Remetente Destinatario (0-Não, 1-Sim)")
	public Short getUsarTomadorRemetenteDestinatario() {
		return usarTomadorRemetenteDestinatario;
	}

	public void setUsarTomadorRemetenteDestinatario(Short usarTomadorRemetenteDestinatario) {
		this.usarTomadorRemetenteDestinatario = usarTomadorRemetenteDestinatario;
	}
	
	@Column(name = "utilizar_conj_transp")
	@DinamycReportMethods(name = "Utilizar somente Conjunto Transportador na Pesquisa por Placas (0-Não, 1-Sim)")
	public Short getUtilizarConjTransp() {
		return utilizarConjTransp;
	}

	public void setUtilizarConjTransp(Short utilizarConjTransp) {
		this.utilizarConjTransp = utilizarConjTransp;
	}
	
	@Column(name = "FILTRAR_CNPJ_GERACAO_CTE")
	@DinamycReportMethods(name = "Filtrar CNPJ no Geracao CTe por XML")
	public Short getFiltrarCnpjGeracaoCte() {
		return filtrarCnpjGeracaoCte;
	}

	public void setFiltrarCnpjGeracaoCte(Short filtrarCnpjGeracaoCte) {
		this.filtrarCnpjGeracaoCte = filtrarCnpjGeracaoCte;
	}
	
	@Column(name = "ATUALIZAR_DADOS_PES_PES_TRANSP")
	@DinamycReportMethods(name = "Atualizar Dados Pessoa Pessoa Transportes")
	public Short getAtualizarDadosPessoaPessoaTransp() {
		return atualizarDadosPessoaPessoaTransp;
	}

	public void setAtualizarDadosPessoaPessoaTransp(Short atualizarDadosPessoaPessoaTransp) {
		this.atualizarDadosPessoaPessoaTransp = atualizarDadosPessoaPessoaTransp;
	}
	
	@Column(name = "enviar_email_averbacao")
	@DinamycReportMethods(name = "Enviar email de notificação de erro na Averbação de CTe (0-Não, 1-Sim)")
	public Short getEnviarEmailAverbacao() {
		return enviarEmailAverbacao;
	}

	public void setEnviarEmailAverbacao(Short enviarEmailAverbacao) {
		this.enviarEmailAverbacao = enviarEmailAverbacao;
	}
	
	/**
	 * This ServidorEmail link is one of three to the same type, each with its own column: this
	 * one, the XML-receipt server and the freight-quote server.
	 */
	@ManyToOne(targetEntity = ServidorEmail.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_serv_email_averbacao")
	@DinamycReportMethods(name = "Seguradora")
	@ForeignKey(name="FK_OP_FAT_TRANS_SEGURADORA")
	public ServidorEmail getServidorAverbacao() {
		return servidorAverbacao;
	}

	public void setServidorAverbacao(ServidorEmail servidorAverbacao) {
		this.servidorAverbacao = servidorAverbacao;
	}
	
	/**
	 * The column is sized to 100 characters, so a recipient list of 120 characters does not fit.
	 */
	@Column(name = "destinatarios_averbacao", length = 100)
	@DinamycReportMethods(name = "Destinatarios email Averbação CTe")
	public String getDestinatariosAverbacao() {
		return destinatariosAverbacao;
	}

	public void setDestinatariosAverbacao(String destinatariosAverbacao) {
		this.destinatariosAverbacao = destinatariosAverbacao;
	}
	
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ObsFaturamento.class)
	@JoinColumn(name = "ID_OBS_FATURAMENTO")
	@DinamycReportMethods(name = "Observaçoes de Faturamento")
	@ForeignKey(name="FK_OPCOES_FAT_TRANSP_OBS_FATURA")
	public ObsFaturamento getObsFaturamento() {
		return obsFaturamento;
	}

	public void setObsFaturamento(ObsFaturamento obsFaturamento) {
		this.obsFaturamento = obsFaturamento;
	}
	
	@Column(name = "ABAT_VR_PERC_COMP_FRETE")
	@DinamycReportMethods(name = "Abater Valor Percentual Componente Frete")
	public Short getAbatVrPercCompFrete() {
		return abatVrPercCompFrete;
	}

	public void setAbatVrPercCompFrete(Short abatVrPercCompFrete) {
		this.abatVrPercCompFrete = abatVrPercCompFrete;
	}
	
	@Column(name = "ESCOLHER_UNIDADE_DEST")
	@DinamycReportMethods(name = "Escolher Unidade Faturamento Transporte Destinatário (0-Não 1- Sim)")
	public Short getEscolherUnidadeFaturamentoDest() {
		return escolherUnidadeFaturamentoDest;
	}

	public void setEscolherUnidadeFaturamentoDest(Short escolherUnidadeFaturamentoDest) {
		this.escolherUnidadeFaturamentoDest = escolherUnidadeFaturamentoDest;
	}
	
	@Column(name = "ESCOLHER_UNIDADE_REM")
	@DinamycReportMethods(name = "Escolher Unidade Faturamento Transporte Remetente (0-Não 1- Sim)")
	public Short getEscolherUnidadeFaturamentoRem() {
		return escolherUnidadeFaturamentoRem;
	}

	public void setEscolherUnidadeFaturamentoRem(Short escolherUnidadeFaturamentoRem) {
		this.escolherUnidadeFaturamentoRem = escolherUnidadeFaturamentoRem;
	}
	
	/**
	 * No large-object annotation is present, so the provider chooses the column type for byte[]
	 * from its defaults.
	 */
	@Column (name = "modelo_imp_tick_txt")
	@DinamycReportMethods(name = "Modelo Impressora Ticket txt")
	public byte[] getModeloImpTicketTXT() {
		// Returns the stored array itself, not a copy, so writing into the returned array changes
		// this entity's state.
		return modeloImpTicketTXT;
	}

	public void setModeloImpTicketTXT(byte[] modeloImpTicketTXT) {
		// Keeps the caller's array reference; later changes made by the caller show up in this
		// entity.
		this.modeloImpTicketTXT = modeloImpTicketTXT;
	}
	
	@Column (name = "usar_txt_matricial")
	@DinamycReportMethods(name = "Usar txt matricial")
	public Short getUsarTXTMatricial() {
		return usarTXTMatricial;
	}

	public void setUsarTXTMatricial(Short usarTXTMatricial) {
		this.usarTXTMatricial = usarTXTMatricial;
	}
	
	@Column(name = "importar_peso_xml_nfe")
	@DinamycReportMethods(name = "Importar Peso XML NFe")
	public Short getImportarPesoXMLNFe() {
		return importarPesoXMLNFe;
	}

	public void setImportarPesoXMLNFe(Short importarPesoXMLNFe) {
		this.importarPesoXMLNFe = importarPesoXMLNFe;
	}
	
	/**
	 * General measure-type link. The three links further down use the same target type through
	 * separate columns.
	 */
	@ManyToOne(targetEntity = TipoMedidaCargaCte.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_tipo_medida_carga_cte")
	@DinamycReportMethods(name = "Tipo Medida Carga CTe")
	@ForeignKey(name="FK_OPCOES_FAT_TRANSP_TP_MED_CAR")
	public TipoMedidaCargaCte getTipoMedidaCargaCte() {
		return tipoMedidaCargaCte;
	}

	public void setTipoMedidaCargaCte(TipoMedidaCargaCte tipoMedidaCargaCte) {
		this.tipoMedidaCargaCte = tipoMedidaCargaCte;
	}
	
	@Column(name = "GERAR_BOLETO_FATURA")
	@DinamycReportMethods(name = "Gerar Boleto Fatura")
	public Short getGerarBoletoFatura() {
		return gerarBoletoFatura;
	}

	public void setGerarBoletoFatura(Short gerarBoletoFatura) {
		this.gerarBoletoFatura = gerarBoletoFatura;
	}
	
	@Column(name = "enviar_email_rec_xml")
	@DinamycReportMethods(name = "Enviar Email ao recepcionar XML")
	public Short getEnviarEmailRecXML() {
		return enviarEmailRecXML;
	}

	public void setEnviarEmailRecXML(Short enviarEmailRecXML) {
		this.enviarEmailRecXML = enviarEmailRecXML;
	}
	
	@ManyToOne(targetEntity = ServidorEmail.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_servidor_email_rec_xml")
	@DinamycReportMethods(name = "Servidor Email ao recepcionar XML")
	@ForeignKey(name="FK_OPCOES_FAT_TRANSP_SERV_EM_RE")
	public ServidorEmail getServidorEmailRecXML() {
		return servidorEmailRecXML;
	}

	public void setServidorEmailRecXML(ServidorEmail servidorEmailRecXML) {
		this.servidorEmailRecXML = servidorEmailRecXML;
	}
	
	/**
	 * The column is sized to 1000 characters. That is ten times the averbacao recipient column,
	 * and the two sizes are set independently.
	 */
	@Column(name = "email_rec_xml", length = 1000)
	@DinamycReportMethods(name = "Email ao recepcionar XML")
	public String getEmailRecXML() {
		return emailRecXML;
	}

	public void setEmailRecXML(String emailRecXML) {
		this.emailRecXML = emailRecXML;
	}
	
	@Column(name = "VALIDAR_TODOS_DADOS_TABELA")
	@DinamycReportMethods(name = "Validar Todos Dados da Tabela")
	public Short getValidarTodosDadosTabela() {
		return validarTodosDadosTabela;
	}

	public void setValidarTodosDadosTabela(Short validarTodosDadosTabela) {
		this.validarTodosDadosTabela = validarTodosDadosTabela;
	}
	
	@Column(name = "CARREGAR_DADOS_CARGA")
	@DinamycReportMethods(name = "Carregar dados do documento para a carga")
	public Short getCarregarDadosCarga() {
		return carregarDadosCarga;
	}

	public void setCarregarDadosCarga(Short carregarDadosCarga) {
		this.carregarDadosCarga = carregarDadosCarga;
	}
	
	/**
	 * Measure type for the item count, stored through ID_MED_CARGA_CTE_ITEM.
	 */
	@ManyToOne(targetEntity = TipoMedidaCargaCte.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_MED_CARGA_CTE_ITEM")
	@DinamycReportMethods(name = "Qtd Total Itens da NF")
	@ForeignKey(name="FK_OP_FAT_TRANS_TOTAL_ITEM")
	public TipoMedidaCargaCte getQtdTotalItens() {
		return qtdTotalItens;
	}

	public void setQtdTotalItens(TipoMedidaCargaCte qtdTotalItens) {
		this.qtdTotalItens = qtdTotalItens;
	}
	
	/**
	 * Measure type for the volume count, stored through ID_MED_CARGA_CTE_VOL.
	 */
	@ManyToOne(targetEntity = TipoMedidaCargaCte.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_MED_CARGA_CTE_VOL")
	@DinamycReportMethods(name = "Qtd Total Volumes da NF")
	@ForeignKey(name="FK_OP_FAT_TRANS_TOTAL_VOL")
	public TipoMedidaCargaCte getQtdTotalVolume() {
		return qtdTotalVolume;
	}

	public void setQtdTotalVolume(TipoMedidaCargaCte qtdTotalVolume) {
		this.qtdTotalVolume = qtdTotalVolume;
	}
	
	/**
	 * Measure type for the total weight, stored through ID_MED_CARGA_CTE_PESO.
	 */
	@ManyToOne(targetEntity = TipoMedidaCargaCte.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_MED_CARGA_CTE_PESO")
	@DinamycReportMethods(name = "Peso Total da NF")
	@ForeignKey(name="FK_OP_FAT_TRANS_PESO_TOT")
	public TipoMedidaCargaCte getQtdPesoTotal() {
		return qtdPesoTotal;
	}

	public void setQtdPesoTotal(TipoMedidaCargaCte qtdPesoTotal) {
		this.qtdPesoTotal = qtdPesoTotal;
	}
	
	/**
	 * This is one of only three getters with a finder annotation, the others being the id and the
	 * company. Here the finder points at the whole configuracaoCertificado property rather than a
	 * nested path.
	 */
	@ManyToOne(targetEntity = ConfiguracaoCertificado.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_config_certificado")
	@DinamycReportMethods(name = "Configuracao Certificado")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "configuracaoCertificado", name = "Configuracao Certificado") })
	@ForeignKey(name="FK_OP_FAT_TRANS_CONF_CERT")
	public ConfiguracaoCertificado getConfiguracaoCertificado() {
		return configuracaoCertificado;
	}

	public void setConfiguracaoCertificado(ConfiguracaoCertificado configuracaoCertificado) {
		this.configuracaoCertificado = configuracaoCertificado;
	}
	
	/**
	 * Stored as a bare Short code starting at 0, with no range check in this class.
	 */
	@Column(name = "tipo_impressao")
	@DinamycReportMethods(name = "Tipo de Impressão")
	public Short getTipoImpressao() {
		return tipoImpressao;
	}

	public void setTipoImpressao(Short tipoImpressao) {
		this.tipoImpressao = tipoImpressao;
	}
	
	@Column(name = "tipo_ambiente")
	@DinamycReportMethods(name = "Tipo Ambiente")	
	public Short getTipoAmbiente() {
		return tipoAmbiente;
	}

	public void setTipoAmbiente(Short tipoAmbiente) {
		this.tipoAmbiente = tipoAmbiente;
	}
	
	/**
	 * Lazy link to the CTe version entity; null when none is chosen.
	 */
	@ManyToOne(targetEntity = VersaoCTe.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_versao_cte")
	@DinamycReportMethods(name = "Versão CTe")
	@ForeignKey(name="FK_OP_FAT_TRANS_VERS_CTE")
	public VersaoCTe getVersaoCTe() {
		return versaoCTe;
	}

	public void setVersaoCTe(VersaoCTe versaoCTe) {
		this.versaoCTe = versaoCTe;
	} 
	
	/**
	 * The child table owns the link through its opcoesFaturamentoTransporte property. Each child
	 * added here must point back to this entity for its row to be linked. Cascade ALL with
	 * DELETE_ORPHAN saves new children with this entity and deletes children removed from the
	 * list.
	 */
	@OneToMany(mappedBy = "opcoesFaturamentoTransporte", fetch = FetchType.LAZY)
	@Cascade(value = { CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Autorizacao Download XML CTe")
	public List<OpcoesFatTranspAutDownXML> getOpcoesFatDownloadXMLCTe() {
		// Returns the live list, so adding or removing through it is what the cascade and orphan
		// removal act on.
		return opcoesFatDownloadXMLCTe;
	}

	/**
	 * Replaces the list reference itself. On a loaded entity, Hibernate tracks an orphan-removal
	 * collection by its instance, so changing the contents of the existing list keeps that
	 * tracking in place.
	 */
	public void setOpcoesFatDownloadXMLCTe(
			List<OpcoesFatTranspAutDownXML> opcoesFatDownloadXMLCTe) {
		this.opcoesFatDownloadXMLCTe = opcoesFatDownloadXMLCTe;
	}
	
	@Column(name = "VALIDAR_QTD_ITENS_NF_DOC_CTE")
	@DinamycReportMethods(name = "Validar Qtd. Itens NF Documento CTe")
	public Short getValidarQtdItensNfDocCte() {
		return validarQtdItensNfDocCte;
	}

	public void setValidarQtdItensNfDocCte(Short validarQtdItensNfDocCte) {
		this.validarQtdItensNfDocCte = validarQtdItensNfDocCte;
	}
	
	@Column(name = "VALIDAR_QTD_VOL_NF_DOC_CTE")
	@DinamycReportMethods(name = "Validar Qtd. Volumes NF Documento CTe")
	public Short getValidarQtdVolNfDocCte() {
		return validarQtdVolNfDocCte;
	}

	public void setValidarQtdVolNfDocCte(Short validarQtdVolNfDocCte) {
		this.validarQtdVolNfDocCte = validarQtdVolNfDocCte;
	}
	
	@Column(name = "VALIDAR_PESO_TOTAL_NF_DOC_CTE")
	@DinamycReportMethods(name = "Validar Peso Total NF Documento CTe")
	public Short getValidarPesoTotalNfDocCte() {
		return validarPesoTotalNfDocCte;
	}

	public void setValidarPesoTotalNfDocCte(Short validarPesoTotalNfDocCte) {
		this.validarPesoTotalNfDocCte = validarPesoTotalNfDocCte;
	}
	
	@Column(name = "VALIDAR_VALOR_NF_DOC_CTE")
	@DinamycReportMethods(name = "Validar Valor NF Documento CTe")
	public Short getValidarValorNfDocCte() {
		return validarValorNfDocCte;
	}

	public void setValidarValorNfDocCte(Short validarValorNfDocCte) {
		this.validarValorNfDocCte = validarValorNfDocCte;
	}
	
	@Column(name = "EDITAR_CAMPOS_CONJ_TRANSP")
	@DinamycReportMethods(name = "Editar Campos Conjunto Transportador")
	public Short getEditarCamposConjTransp() {
		return editarCamposConjTransp;
	}

	public void setEditarCamposConjTransp(Short editarCamposConjTransp) {
		this.editarCamposConjTransp = editarCamposConjTransp;
	}
	
	/**
	 * Cascades merge, persist and save-update but not delete. An unsaved ProdutoPredominanteCte
	 * assigned here is stored together with this entity, and deleting this entity leaves the
	 * product row in place.
	 */
	@Cascade( { CascadeType.MERGE, CascadeType.PERSIST,	CascadeType.SAVE_UPDATE })
	@ManyToOne(targetEntity = ProdutoPredominanteCte.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PRODUTO_PREDOMINANTE_CTE")
	@DinamycReportMethods(name = "Produto Predominante CTe")
	@ForeignKey(name="FK_OP_FAT_TRANSP_PROD_PRED_CTE")
	public ProdutoPredominanteCte getProdutoPredominanteCte() {
		return produtoPredominanteCte;
	}

	public void setProdutoPredominanteCte(ProdutoPredominanteCte produtoPredominanteCte) {
		this.produtoPredominanteCte = produtoPredominanteCte;
	}
	
	/**
	 * Flag starting at 0, kept apart from the TipoOperacao link below. No code here makes one
	 * depend on the other.
	 */
	@Column(name = "GERAR_TIPO_OPER_UNIFICADO")
	@DinamycReportMethods(name = "Gerar Tipo Operacao Unificado")
	public Short getGerarTipoOperUnificado() {
		return gerarTipoOperUnificado;
	}

	public void setGerarTipoOperUnificado(Short gerarTipoOperUnificado) {
		this.gerarTipoOperUnificado = gerarTipoOperUnificado;
	}
	
	@ManyToOne(targetEntity = TipoOperacao.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TIPO_OPERACAO_FRETE")
	@DinamycReportMethods(name = "Tipo Operacao Frete")
	@ForeignKey(name="FK_OPCOES_FAT_TRANSP_TIPO_OPER")
	public TipoOperacao getTipoOperacaoFrete() {
		return tipoOperacaoFrete;
	}

	public void setTipoOperacaoFrete(TipoOperacao tipoOperacaoFrete) {
		this.tipoOperacaoFrete = tipoOperacaoFrete;
	}
	
	@Column(name = "BUSCAR_CONJ_TRANSP_GERAR_CTE")
	@DinamycReportMethods(name = "Buscar Conjunto Transportador Gerar CTe")
	public Short getBuscarConjTranspGerarCte() {
		return buscarConjTranspGerarCte;
	}

	public void setBuscarConjTranspGerarCte(Short buscarConjTranspGerarCte) {
		this.buscarConjTranspGerarCte = buscarConjTranspGerarCte;
	}
	
	/**
	 * Can return null, because the field has no initializer and the column has no nullable rule.
	 */
	@Column(name = "VALIDAR_GERACAO_TITULO_CTE")
	@DinamycReportMethods(name = "Validar Geracao Titulo CTe")
	public Short getValidarGeracaoTituloCte() {
		return validarGeracaoTituloCte;
	}

	public void setValidarGeracaoTituloCte(Short validarGeracaoTituloCte) {
		this.validarGeracaoTituloCte = validarGeracaoTituloCte;
	}
	
	/**
	 * Lazy links for freight quotes: a BusinessIntelligence here, and the e-mail server and e-mail
	 * model below.
	 */
	@ManyToOne(targetEntity = BusinessIntelligence.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_BI_VINC_COTACAO_FRETE")
	@DinamycReportMethods(name = "BI Cotacao Frete")
	@ForeignKey(name="FK_OP_FAT_TRANSP_BI_VINC_COT_FR")
	public BusinessIntelligence getBiVincCotacaoFrete() {
		return biVincCotacaoFrete;
	}

	public void setBiVincCotacaoFrete(BusinessIntelligence biVincCotacaoFrete) {
		this.biVincCotacaoFrete = biVincCotacaoFrete;
	}
	
	@ManyToOne(targetEntity = ServidorEmail.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_SERV_EMAIL_COTACAO_FRETE")
	@DinamycReportMethods(name = "Servidor Email Cotacao Frete")
	@ForeignKey(name="FK_OP_FAT_TRANSP_SER_EMA_COT_FR")
	public ServidorEmail getServEmailCotacaoFrete() {
		return servEmailCotacaoFrete;
	}

	public void setServEmailCotacaoFrete(ServidorEmail servEmailCotacaoFrete) {
		this.servEmailCotacaoFrete = servEmailCotacaoFrete;
	}
	
	@ManyToOne(targetEntity = ModeloEmail.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_MODELO_EMAIL_COTACAO_FRETE")
	@DinamycReportMethods(name = "Modelo Email Cotacao Frete")
	@ForeignKey(name="FK_OP_FAT_TRANSP_MOD_EMA_COT_FR")
	public ModeloEmail getModeloEmailCotacaoFrete() {
		return modeloEmailCotacaoFrete;
	}

	public void setModeloEmailCotacaoFrete(ModeloEmail modeloEmailCotacaoFrete) {
		this.modeloEmailCotacaoFrete = modeloEmailCotacaoFrete;
	}
	
	/**
	 * Returns 1 on a new instance, the only Short option here that starts on a non-zero value. The
	 * report label keeps the spelling Imprimri as written.
	 */
	@Column(name = "IMPRIMIR_OBS_CONTRIB_FISCO")
	@DinamycReportMethods(name = "Imprimri Observacao Contribuinte Fisco")
	public Short getImprimirObsContribFisco() {
		return imprimirObsContribFisco;
	}

	public void setImprimirObsContribFisco(Short imprimirObsContribFisco) {
		this.imprimirObsContribFisco = imprimirObsContribFisco;
	}
	
}
