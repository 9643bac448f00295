/*
 * Maps one row of table PRODUTO for Hibernate. It carries product registration data such as tax
 * rates, reduction percentages, quantities, weights, codes and Short flags, along with lazy links
 * to lookup entities and several child collections. The mapping annotations sit on the getters, so
 * Hibernate reads and writes state through the getter and setter pairs rather than through the
 * fields. The no-argument constructor fills numeric defaults, flags, the registration date and
 * empty lists before any setter runs; the other constructors apply more or less of that. Equality
 * and hashing rest on the identifier alone.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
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
import javax.persistence.JoinTable;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "PRODUTO")
@QueryClassFinder(name = "Produto")
@DinamycReportClass(name = "Produto")
public class Produto implements Serializable {
	/**
	 * Primary key, filled from sequence GEN_PRODUTO when the entity is first persisted. It stays
	 * null on new instances, which matters for equals and hashCode below.
	 */
	private Long identificador;
	private String nome;
	private Double aliquotaPis;
	private Double aliquotaCofins;
	/**
	 * Direction flag: its search label reads 0 for entrada and 1 for saída. It defaults to 0 in
	 * the no-argument constructor, and the column is mapped as not nullable.
	 */
	private Integer entradaSaida;	
	private UnidadeMedida unidadeMedida;
	private Double qtdMin;
	private Double qtdMax;
	private Double pesoUnitario;
	private String nomeAuxiliar;
	private String codigoAuxiliar;
	private Double qtdVolume;
	private Double aliquotaIpi;
	private Double aliquotaIrrf;
	private Double aliquotaInss;
	private Double aliquotaIcms;
	private Double aliquotaContSoc;
	private Double percRedSestSenat;
	private Date dataCadastro;
	/**
	 * Active flag held as a Short. The no-argument constructor sets it to 1, and the ATIVO column
	 * is mapped as not nullable.
	 */
	private Short ativo;
	private Short loteUnico;
	private Double qtdMinVenda;
	private String materialUtilizado;
	private Double reducaoBaseCalcIcms;
	private Double aliquotaIss;
	private Double aliquotaLei10833;
	private Double aliquotaFunrural;
	private Double aliquotaOutros;
	/**
	 * Version timestamp that Hibernate manages for optimistic locking. No constructor sets it.
	 */
	private Timestamp dataAtualizacao;	
	private Double volume;
	private String codigoServico;
	private Double percRedBCINSS;
	private Double percSestSenat;	
	private Especie especie;
	private SubEspecie subEspecie;
	private Localizacao localizacao;
	private Ncm ncm;
	private CategoriaSt categoriaSutr;
	private Fabricante fabricante;
	private Empresa empresa;	
	private Genero genero;
	private PlanoConta planoConta;
	/**
	 * Together with the other List fields, this starts as an empty ArrayList in the no-argument
	 * constructor. On load, Hibernate's own collection is put in place through the setter, because
	 * the class uses property access.
	 */
	private List<ProdutoModeloFaturamento> modeloFiscal;
	private PlanoContaGerencial planoContaGerencial;
	private ClassificacaoProdutos classificacaoProdutos;
	private Double valorTabICMS;
	private Double valorTabICMSST;
	private Double percRedFunrural;	
	private Double percRedIrrf;
	private Double percRedOutros;	
	private Double percRedLei10833;
	private Double percRedContSoc;	
	/**
	 * The getter and setter share the spelling tipoIemSped, so under property access the mapped
	 * property carries that name.
	 */
	private TipoItemSped tipoIemSped;	
	private TipoMedicamento tipoMedicamento;
	private Double valorMaximoConsumo;
	private List<ItemUnidadeMedida> itemUnidadeMedida;
	private List<CodigoBarras> codigoBarras;	
	private ClasseEnquadramentoIPI classeEnqIpi;
	private List<TributacaoItemProduto> tributacaoItemProd;
	private ClassificacaoProdutoANP classificacaoProdutoANP;
	private Double aliquotaCide;
	private Defensivo defensivo;
	private Double pontoRessupEstoque;
	/**
	 * Column of at most 32 characters, the length of a hex MD5 digest. This class only stores the
	 * value and never computes it.
	 */
	private String codigoMD5;
	private Short liberarConferenciaManual;
	private Short tipoProduto;
	private Double aliqImpEstimada;
	private RegraExcecaoNCM regraExcecaoNCM;
	private Short ipiTributadoQuantidade;
	private Short pisCofinsTributadoQuantidade;
	private Double aliquotaPisQtde;
	private Double aliquotaCofinsQtde;
	private List<ProdutoGrade> gradesProduto;
	private GrupoProdutos grupoProdutos;
	private String observacao;
	private Double aliquotaImportacao;
	private List<CaracteristicaProduto> caracteristicasProdutos;
	private Short qtdeNaoFracionada;
	private String codigoReferencia;
	private List<ProdutoAliquotaUF> aliquotasUF;
	private FormulacaoFases formulacaoFases;
	private GradeFormulaProduto gradeFormulaProduto;
	private Cest cest;
	private Double pesoEmbalagem;
	private ConfiGerarLoteAutoProd configGerarLoteAuto;
	private ProdutoTipoCompra produtoTipoCompra;
	private Short gerarLoteFabricacaoBloqueado;
	private List<GrupoProdutosRelProd> grupoProdutosRel;
	
	

	/**
	 * Fills defaults so that a new product already satisfies the not-null numeric columns
	 * (percRedIrrf, pesoUnitario, aliquotaCide, pesoEmbalagem) and the flags ativo and
	 * entradaSaida without further setter calls. nome, unidadeMedida, especie and empresa are also
	 * not-null but get no default, so callers must set them before persisting.
	 */
	public Produto() {
		
		// The zero defaults set below make these getters return 0.0 or 0 instead of null, so
		// callers can unbox them directly. Doubles not listed here, such as percGLP or
		// percIndiceMisturaBioDiesel, still start as null.
		gerarLoteFabricacaoBloqueado = 0;
		valorMaximoConsumo = 0.0;
		percRedContSoc = 0.0;		
		percRedLei10833 = 0.0;		
		percRedOutros = 0.0;	
		percRedIrrf = 0.0;
		percRedFunrural = 0.0;
		valorTabICMSST = 0.0;
		valorTabICMS = 0.0;
		percSestSenat = 0.0;
		percRedBCINSS = 0.0;
		this.qtdMinVenda = 0.0;
		this.reducaoBaseCalcIcms = 0.0;
		this.aliquotaIss = 0.0;
		this.aliquotaLei10833 = 0.0;
		this.aliquotaFunrural = 0.0;
		this.aliquotaOutros = 0.0;
		this.aliquotaPis = 0.0;
		this.aliquotaCofins = 0.0;
		this.qtdMin = 0.0;
		this.qtdMax = 0.0;
		this.pesoUnitario = 0.0;
		this.qtdVolume = 0.0;
		this.aliquotaIpi = 0.0;
		this.aliquotaIrrf = 0.0;
		this.aliquotaInss = 0.0;
		this.aliquotaIcms = 0.0;
		this.aliquotaContSoc = 0.0;
		this.percRedSestSenat = 0.0;
		this.volume = 0.0;
		this.pontoRessupEstoque = 0.0;
		
		
		// Empty lists let callers add barcodes, unit items and report groups to a new product
		// without a null check. Children of cascaded collections such as codigoBarras are saved
		// with the product on flush, provided each child's produto field points back here, since
		// the child side owns the foreign key.
		this.codigoBarras = new ArrayList<CodigoBarras>();
		this.itemUnidadeMedida = new ArrayList<ItemUnidadeMedida>();
		this.grupoProdutosRel = new ArrayList<GrupoProdutosRelProd>();
					
		this.modeloFiscal = new ArrayList<ProdutoModeloFaturamento>();
		
		this.aliquotaPisQtde = 0.0;
		this.aliquotaCofinsQtde = 0.0;
		this.tipoProduto = (short) 0;
		this.liberarConferenciaManual = (short) 0;	
		this.aliquotaCide = 0.0;
		
		this.gradesProduto = new ArrayList<ProdutoGrade>();
		this.tributacaoItemProd = new ArrayList<TributacaoItemProduto>();
		this.caracteristicasProdutos = new ArrayList<CaracteristicaProduto>();
		// A new product starts active (1) and registered at the current instant. dataCadastro is
		// stored as a DATE, so the time of day is dropped when the row is saved.
		this.ativo = (short) 1;
		this.dataCadastro = new Date();
		
		this.qtdeNaoFracionada = 0;
		
		this.aliquotasUF = new ArrayList<>();

		this.entradaSaida = 0;
		this.loteUnico = 0;
		this.aliqImpEstimada = 0.0;	
		this.ipiTributadoQuantidade = 0;
		this.pisCofinsTributadoQuantidade = 0;
		this.aliquotaImportacao = 0.0;
		this.pesoEmbalagem = 0.0;
	}

	/**
	 * Calls this() first so that every default and empty list applies, then overrides id, name and
	 * the active flag. Passing a null ativo replaces the default 1 with null, which conflicts with
	 * the not-null ATIVO mapping.
	 */
	public Produto(Long identificador, String nome, Short ativo) {
		this();
		this.identificador = identificador;
		this.nome = nome;
		this.ativo = ativo;
	}

	@Id
	@Column(name = "ID_PRODUTO", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_PRODUTO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Produto")
	public Long getIdentificador() {
		return identificador;
	}

	/**
	 * Required name of up to 130 characters. Duplicate names are allowed, since unique is false.
	 */
	@Column(name = "nome", length = 130, nullable = false, unique = false)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "nome", name = "Nome") })
	@DinamycReportMethods(name = "Descricao")
	public String getNome() {
		return nome;
	}

	/**
	 * Required unit of measure, loaded lazily. Reading its properties on a detached product
	 * outside an open session raises Hibernate's LazyInitializationException, as with the other
	 * lazy links in this class.
	 */
	@ManyToOne(targetEntity = UnidadeMedida.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_UNIDADE_MEDIDA", nullable = false)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "unidadeMedida.sigla", name = "Unidade Medida", length = 2) })
	@DinamycReportMethods(name = "Unidade Medida")
	@ForeignKey(name = "FK_PRODUTO_UNIDADE_MEDIDA")
	public UnidadeMedida getUnidadeMedida() {
		return unidadeMedida;
	}

	@ManyToOne(targetEntity = Genero.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_GENERO")
	@DinamycReportMethods(name = "Genero")
	@ForeignKey(name = "FK_PRODUTO_GENERO")
	public Genero getGenero() {
		return genero;
	}

	/**
	 * Optional lazy link with no targetEntity given, so Hibernate takes the type from the getter's
	 * return type. It stays null until set.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TIPO_MEDICAMENTO")
	@DinamycReportMethods(name = "Tipo Medicamento")
	@ForeignKey(name = "FK_PRODUTO_TIPO_MED")
	public TipoMedicamento getTipoMedicamento() {
	
		return tipoMedicamento;
	}

	public void setTipoMedicamento(TipoMedicamento tipoMedicamento) {
	
		this.tipoMedicamento = tipoMedicamento;
	}
	
	@Column(name = "VALOR_MAXIMO_CONSUMIDOR", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Maximo Consumo")
	public Double getValorMaximoConsumo() {
	
		return valorMaximoConsumo;
	}

	public void setValorMaximoConsumo(Double valorMaximoConsumo) {
	
		this.valorMaximoConsumo = valorMaximoConsumo;
	}

	@Column(name = "qtd_min", scale = 15, precision = 3)
	@DinamycReportMethods(name = "Quantidade Minima")
	public Double getQtdMin() {
		return qtdMin;
	}

	@Column(name = "qtd_max", scale = 15, precision = 3)
	@DinamycReportMethods(name = "Quantidae Maxima")
	public Double getQtdMax() {
		return qtdMax;
	}

	@Column(name = "nome_auxiliar", length = 40)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "nomeAuxiliar", name = "Nome Auxiliar") })
	@DinamycReportMethods(name = "Nome Auxiliar")
	public String getNomeAuxiliar() {
		return nomeAuxiliar;
	}

	@Column(name = "aliquota_iss", scale = 15, precision = 3)
	@DinamycReportMethods(name = "Aliquota ISS")
	public Double getAliquotaIss() {
		return aliquotaIss;
	}

	@Column(name = "qtd_volume", scale = 15, precision = 3)
	@DinamycReportMethods(name = "Quantidade Volume")
	public Double getQtdVolume() {
		return qtdVolume;
	}

	@Column(name = "aliquota_ipi", scale = 15, precision = 3)
	@DinamycReportMethods(name = "Aliquota IPI")
	public Double getAliquotaIpi() {
		return aliquotaIpi;
	}

	@Column(name = "aliquota_irrf", scale = 15, precision = 3)
	@DinamycReportMethods(name = "Aliquota IRRF")
	public Double getAliquotaIrrf() {
		return aliquotaIrrf;
	}

	@Column(name = "aliquota_inss", scale = 15, precision = 3)
	@DinamycReportMethods(name = "Aliquota INSS")
	public Double getAliquotaInss() {
		return aliquotaInss;
	}

	@Column(name = "ALIQUOTA_ICMS", scale = 15, precision = 3)
	@DinamycReportMethods(name = "Aliquota ICMS")
	public Double getAliquotaIcms() {
		return aliquotaIcms;
	}

	/**
	 * Stored with TemporalType.DATE: a product registered at 14:30 reloads with only its day and
	 * no time of day.
	 */
	@Column(name = "DATA_CADASTRO", nullable = false)
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataCadastro", name = "Data Cadastro") })
	public Date getDataCadastro() {
		return dataCadastro;
	}

	@Column(name = "ATIVO", nullable = false)
	@DinamycReportMethods(name = "Ativo")
	public Short getAtivo() {
		return ativo;
	}

	@Column(name = "QTD_MIN_VENDA", scale = 15, precision = 3)
	@DinamycReportMethods(name = "Quantidade Min. Venda")
	public Double getQtdMinVenda() {
		return qtdMinVenda;
	}

	@Column(name = "MATERIAL_UTILIZADO", length = 100)
	@DinamycReportMethods(name = "Material Utilizado")
	public String getMaterialUtilizado() {
		return materialUtilizado;
	}

	@Column(name = "aliquota_lei10833", scale = 15, precision = 3)
	@DinamycReportMethods(name = "Aliquota Lei 10833")
	public Double getAliquotaLei10833() {
		return aliquotaLei10833;
	}

	@Column(name = "ALIQUOTA_FUNRURAL", scale = 15, precision = 3)
	@DinamycReportMethods(name = "Funrural")
	public Double getAliquotaFunrural() {
		return aliquotaFunrural;
	}

	@Column(name = "ALIQUOTA_OUTROS", scale = 15, precision = 3)
	@DinamycReportMethods(name = "Aliquota Outros")
	public Double getAliquotaOutros() {
		return aliquotaOutros;
	}

	@Transient
	public Long getChavePrimaria() {
		return getIdentificador();
	}

	/**
	 * Hibernate adds this timestamp to the WHERE clause of each update and advances it on every
	 * change. If another session has saved the same product first, the stale timestamp makes the
	 * update fail with an optimistic-lock exception instead of overwriting that change.
	 */
	@Version
	@Column(name = "data_atualizacao", nullable = false)
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	@Column(name = "volume", scale = 15, precision = 3)
	@DinamycReportMethods(name = "Volume")
	public Double getVolume() {
		return volume;
	}

	@Column(name = "codigo_servico", length = 4)
	@DinamycReportMethods(name = "Codigo Servico")
	public String getCodigoServico() {
		return codigoServico;
	}

	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "entradaSaida", name = "Entrada(0)/Saída(1)") })
	@Column(name = "entrada_saida", nullable = false)
	@DinamycReportMethods(name = "Entrada/Saida")
	public Integer getEntradaSaida() {
		return entradaSaida;
	}

	/**
	 * Required lazy link (nullable = false). It must be set before insert, like unidadeMedida and
	 * empresa.
	 */
	@ManyToOne(targetEntity = Especie.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_ESPECIE", nullable = false)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "especie.nome", name = "Espécie") })
	@DinamycReportMethods(name = "Especie")
	@ForeignKey(name = "FK_PRODUTO_ESPECIE")
	public Especie getEspecie() {
		return especie;
	}

	/**
	 * Optional lazy link to the sub-species, independent of especie in this mapping. It stays null
	 * until set.
	 */
	@ManyToOne(targetEntity = SubEspecie.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_SUB_ESPECIE")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "subEspecie.nome", name = "Subespécie") })
	@DinamycReportMethods(name = "Sub Especie")
	@ForeignKey(name = "FK_PRODUTO_SUBESPECIE")
	public SubEspecie getSubEspecie() {
		return subEspecie;
	}

	@ManyToOne(targetEntity = Localizacao.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_LOCALIZACAO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "localizacao.nome", name = "Localização") })
	@DinamycReportMethods(name = "Localizacao")
	@ForeignKey(name = "FK_PRODUTO_LOCALIZACAO")
	public Localizacao getLocalizacao() {
		return localizacao;
	}

	@ManyToOne(targetEntity = Ncm.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_NCM")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "ncm.codigo", name = "Código NCM") })
	@DinamycReportMethods(name = "NCM")
	@ForeignKey(name = "FK_PRODUTO_NCM")
	public Ncm getNcm() {
		return ncm;
	}

	@ManyToOne(targetEntity = CategoriaSt.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CATEGORIA_ST")
	@DinamycReportMethods(name = "Categoria St.")
	@ForeignKey(name = "FK_PRODUTO_CATEGORIA_ST")
	public CategoriaSt getCategoriaSutr() {
		return categoriaSutr;
	}

	@ManyToOne(targetEntity = Fabricante.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_FABRICANTE")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "fabricante.nome", name = "Fabricante") })
	@DinamycReportMethods(name = "Fabricante")
	@ForeignKey(name = "FK_PRODUTO_FABRICANTE")
	public Fabricante getFabricante() {
		return fabricante;
	}

	/**
	 * Required lazy link to the owning company. Like nome, unidadeMedida and especie, it has no
	 * default.
	 */
	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA", nullable = false)
	@DinamycReportMethods(name = "Empresa") 
	@ForeignKey(name = "FK_PRODUTO_EMPRESA")
	public Empresa getEmpresa() {
		return this.empresa;
	}	
	
	
	/**
	 * Unlike the constructor above, this one does not call this(). The lists stay null, ativo and
	 * dataCadastro stay null, and every Double without an initializer stays null, including
	 * not-null columns such as pesoUnitario and percRedIrrf. Only fields declared with
	 * initializers further down, such as aliquotaCofinsSt or vinculadoAtividadeCooperado, get
	 * their zero values.
	 */
	public Produto(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * With a Long id variable, a primitive short third argument selects this overload and a Short
	 * object selects the one above. This constructor does not call this(), so the defaults and
	 * empty lists of the no-argument constructor are absent here as well.
	 */
	public Produto(Long identificador, String nome, short ativo) {
		this.identificador = identificador;
		this.nome = nome;
		this.ativo = ativo;
	}

	public void setIdentificador(Long idProduto) {
		this.identificador = idProduto;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public void setUnidadeMedida(UnidadeMedida unidadeMedida) {
		this.unidadeMedida = unidadeMedida;
	}

	public void setGenero(Genero genero) {
		this.genero = genero;
	}

	public void setQtdMin(Double qtdMin) {
		this.qtdMin = qtdMin;
	}

	public void setQtdMax(Double qtdMax) {
		this.qtdMax = qtdMax;
	}
	public void setPesoUnitario(Double pesoUnitario) {
		this.pesoUnitario = pesoUnitario;
	}

	public void setNomeAuxiliar(String nomeAuxiliar) {
		this.nomeAuxiliar = nomeAuxiliar;
	}

	public void setQtdVolume(Double qtdVolume) {
		this.qtdVolume = qtdVolume;
	}

	public void setAliquotaIpi(Double aliquotaIpi) {
		this.aliquotaIpi = aliquotaIpi;
	}

	public void setAliquotaIrrf(Double aliquotaIrrf) {
		this.aliquotaIrrf = aliquotaIrrf;
	}

	public void setAliquotaInss(Double aliquotaInss) {
		this.aliquotaInss = aliquotaInss;
	}

	public void setAliquotaIcms(Double aliquotaIcms) {
		this.aliquotaIcms = aliquotaIcms;
	}

	public void setDataCadastro(Date data) {
		this.dataCadastro = data;
	}

	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}

	public void setQtdMinVenda(Double qtdMinVenda) {
		this.qtdMinVenda = qtdMinVenda;
	}

	public void setMaterialUtilizado(String materialUtilizado) {
		this.materialUtilizado = materialUtilizado;
	}

	public void setEspecie(Especie especie) {
		this.especie = especie;
	}

	public void setSubEspecie(SubEspecie idSubEspecie) {
		this.subEspecie = idSubEspecie;
	}

	public void setLocalizacao(Localizacao idLocalizacao) {
		this.localizacao = idLocalizacao;
	}

	public void setNcm(Ncm ncm) {
		this.ncm = ncm;
	}

	public void setCategoriaSutr(CategoriaSt idCategoriaSutr) {
		this.categoriaSutr = idCategoriaSutr;
	}

	public void setFabricante(Fabricante idFabricante) {
		this.fabricante = idFabricante;
	}

	public void setEmpresa(Empresa idEmp) {
		this.empresa = idEmp;
	}

	/**
	 * Joins id and name with a dash, for example 42-Parafuso. An unsaved product with no name
	 * prints null-null.
	 */
	public String toString() {
		return getIdentificador() + "-" + getNome();
	}

	/**
	 * Two products are equal exactly when their identifiers are equal, whatever their other fields
	 * hold. The instanceof test admits subclasses such as Hibernate proxies, and reading the id
	 * through getIdentificador on both sides lets an uninitialised proxy compare by its key. Two
	 * unsaved products, both with a null id, count as equal.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof Produto))
			return false;
		Produto castOther = (Produto) other;
		return new EqualsBuilder().append(getIdentificador(),
				castOther.getIdentificador()).isEquals();
	}

	/**
	 * Hashes the identifier alone, consistent with equals. The id changes from null to a sequence
	 * value on persist, so a product put into a HashSet before saving hashes differently
	 * afterwards and may no longer be found there.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	public void setAliquotaIss(Double aliquotaIss) {
		this.aliquotaIss = aliquotaIss;
	}

	public void setAliquotaLei10833(Double aliquotaLei10833) {
		this.aliquotaLei10833 = aliquotaLei10833;
	}

	public void setAliquotaFunrural(Double aliquotaFunrural) {
		this.aliquotaFunrural = aliquotaFunrural;
	}

	public void setAliquotaOutros(Double aliquotaOutros) {
		this.aliquotaOutros = aliquotaOutros;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * Writes the same volume field through setVolume. No matching getter exists, so under property
	 * access Hibernate maps no centimetrosCubicos property and only the volume column holds the
	 * value.
	 */
	public void setCentimetrosCubicos(Double centimetrosCubicos) {
		this.setVolume(centimetrosCubicos);
	}

	public void setCodigoServico(String codigoServico) {
		this.codigoServico = codigoServico;
	}

	public void setEntradaSaida(Integer entradaSaida) {
		this.entradaSaida = entradaSaida;
	}

	public void setVolume(Double volume) {
		this.volume = volume;
	}

	@ManyToOne(targetEntity = PlanoConta.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA")
	@DinamycReportMethods(name = "Plano Conta")
	@ForeignKey(name = "FK_PRODUTO_PC")
	public PlanoConta getPlanoConta() {
		return planoConta;
	}

	public void setPlanoConta(PlanoConta planoConta) {
		this.planoConta = planoConta;
	}

	/**
	 * Short flag, defaulting to 0 in the no-argument constructor and left null by the other
	 * constructors that skip this().
	 */
	@Column(name = "lote_unico")
	@DinamycReportMethods(name = "Lote Unico")
	public Short getLoteUnico() {
		return loteUnico;
	}

	public void setLoteUnico(Short controlarPorLote) {
		this.loteUnico = controlarPorLote;
	}

	/**
	 * PIS and COFINS rates default to 0.0. Their quantity-based counterparts aliquotaPisQtde and
	 * aliquotaCofinsQtde are separate columns with their own 0.0 defaults.
	 */
	@Column(name = "PERC_COFINS", scale = 15, precision = 4)
	@DinamycReportMethods(name = "Aliquota COFINS")
	public Double getAliquotaCofins() {
		return aliquotaCofins;
	}

	@Column(name = "PERC_PIS", scale = 15, precision = 4)
	@DinamycReportMethods(name = "Aliquota PIS")
	public Double getAliquotaPis() {
		return aliquotaPis;
	}

	public void setAliquotaCofins(Double confins) {
		this.aliquotaCofins = confins;
	}

	public void setAliquotaPis(Double pis) {
		this.aliquotaPis = pis;
	}

	/**
	 * The ProdutoModeloFaturamento side owns this link through its produto field. ALL plus
	 * DELETE_ORPHAN makes saving or deleting the product cascade to these rows, and removing an
	 * element from the list deletes its row on flush. On a loaded product, change the list's
	 * contents rather than passing a new list to the setter, because Hibernate rejects an
	 * orphan-removal collection that is no longer referenced.
	 */
	@OneToMany(mappedBy = "produto", fetch = FetchType.LAZY)
	@Cascade ({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name = "Produto Modelo Faturamento")
	public List<ProdutoModeloFaturamento> getModeloFiscal() {
		return modeloFiscal;
	}

	public void setModeloFiscal(List<ProdutoModeloFaturamento> modeloFiscal) {
		this.modeloFiscal = modeloFiscal;
	}

	@ManyToOne(targetEntity = PlanoContaGerencial.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA_GERENCIAL")
	@DinamycReportMethods(name = "Plano Conta Gerencial")
	@ForeignKey(name = "FK_PRODUTO_PLANO_CG")
	public PlanoContaGerencial getPlanoContaGerencial() {
		return planoContaGerencial;
	}

	public void setPlanoContaGerencial(PlanoContaGerencial planoContaGerencial) {
		this.planoContaGerencial = planoContaGerencial;
	}

	@Column(name = "REDUCAO_BASE_CALC_ICMS", scale = 15, precision = 4)
	@DinamycReportMethods(name = "Reducao Base Calculo ICMS")
	public Double getReducaoBaseCalcIcms() {
		return reducaoBaseCalcIcms;
	}

	public void setReducaoBaseCalcIcms(Double reducaoBaseCalcIcms) {
		this.reducaoBaseCalcIcms = reducaoBaseCalcIcms;
	}
	
	/**
	 * The auxiliary code is unique across products (unique = true), so saving a second product
	 * with the same value fails at the database. It holds up to 60 characters and is searchable.
	 */
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "codigoAuxiliar", name = "Código Auxiliar") })
	@Column(name = "codigo_auxiliar", unique = true, length = 60)
	@DinamycReportMethods(name = "Codigo Auxiliar")
	public String getCodigoAuxiliar() {
		return codigoAuxiliar;
	}

	public void setCodigoAuxiliar(String codigoAuxiliar) {
		this.codigoAuxiliar = codigoAuxiliar;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_classificacao_produtos")
	@DinamycReportMethods(name = "Classificacao Produtos")
	@ForeignKey(name = "FK_PRODUTO_CLASS_PRODUTOS")
	public ClassificacaoProdutos getClassificacaoProdutos() {
		return classificacaoProdutos;
	}

	public void setClassificacaoProdutos(
			ClassificacaoProdutos classificacaoProdutos) {
		this.classificacaoProdutos = classificacaoProdutos;
	}
	
	@Column(name="valor_tab_icms", scale=15, precision=2)
	@DinamycReportMethods(name = "Valor Tab. ICMS")
	public Double getValorTabICMS() {
		return valorTabICMS;
	}

	public void setValorTabICMS(Double valorTabICMS) {
		this.valorTabICMS = valorTabICMS;
	}

	@Column(name="valor_tab_icmsst", scale=15, precision=2)
	@DinamycReportMethods(name = "Valor Tab. ICMS ST")
	public Double getValorTabICMSST() {
		return valorTabICMSST;
	}

	public void setValorTabICMSST(Double valorTabICMSST) {
		this.valorTabICMSST = valorTabICMSST;
	}

	@Column(name="aliquota_cont_soc", scale=15,precision=2)
	@DinamycReportMethods(name = "Aliquota Cont. Social")
	public Double getAliquotaContSoc() {
		return aliquotaContSoc;
	}

	public void setAliquotaContSoc(Double aliquotaContSoc) {
		this.aliquotaContSoc = aliquotaContSoc;
	}

	@Column(name="perc_red_bc_inss", scale=15,precision=2)
	@DinamycReportMethods(name = "Perc. Red. Base Calculo INSS")
	public Double getPercRedBCINSS() {
		return percRedBCINSS;
	}

	public void setPercRedBCINSS(Double percRedBCINSS) {
		this.percRedBCINSS = percRedBCINSS;
	}

	@Column(name="perc_sest_senat", scale=15, precision=2)
	@DinamycReportMethods(name = "Perc. SEST SENAT")
	public Double getPercSestSenat() {
		return percSestSenat;
	}

	public void setPercSestSenat(Double percSestSenat) {
		this.percSestSenat = percSestSenat;
	}

	@Column(name="PERC_RED_SEST_SENAT", scale=15, precision=2)
	@DinamycReportMethods(name = "Perc. Red. SEST SENAT")
	public Double getPercRedSestSenat() {
		return percRedSestSenat;
	}

	public void setPercRedSestSenat(Double percRedSestSenat) {
		this.percRedSestSenat = percRedSestSenat;
	}

	@Column(name="perc_red_funrural", scale=15, precision=2)
	@DinamycReportMethods(name = "Perc. Red. Funrural")
	public Double getPercRedFunrural() {
		return percRedFunrural;
	}

	public void setPercRedFunrural(Double percRedFunrural) {
		this.percRedFunrural = percRedFunrural;
	}

	/**
	 * This reduction is the only one mapped as not nullable, so its 0.0 default from the
	 * no-argument constructor is needed for an insert unless a value is set.
	 */
	@Column(name="perc_red_irrf", scale=15, precision=2, nullable=false)
	@DinamycReportMethods(name = "Perc. Red. IRRF")
	public Double getPercRedIrrf() {
		return percRedIrrf;
	}

	public void setPercRedIrrf(Double percRedIrrf) {
		this.percRedIrrf = percRedIrrf;
	}

	@Column(name="perc_red_outros", scale=15, precision=2)
	@DinamycReportMethods(name = "Perc. Red. Outros")
	public Double getPercRedOutros() {
		return percRedOutros;
	}

	public void setPercRedOutros(Double percRedOutros) {
		this.percRedOutros = percRedOutros;
	}

	@Column(name="perc_red_lei10833", scale=15, precision=2)
	@DinamycReportMethods(name = "Perc. Red. Lei 10833")
	public Double getPercRedLei10833() {
		return percRedLei10833;
	}

	public void setPercRedLei10833(Double percRedLei10833) {
		this.percRedLei10833 = percRedLei10833;
	}

	@Column(name="perc_red_cont_soc", scale=15, precision=2)
	@DinamycReportMethods(name = "Perc. Red. Cont. Social")
	public Double getPercRedContSoc() {
		return percRedContSoc;
	}

	public void setPercRedContSoc(Double percRedContSoc) {
		this.percRedContSoc = percRedContSoc;
	}

	@JoinColumn(name="ID_TIPO_ITEM_SPED")
    @ManyToOne(fetch = FetchType.LAZY)
    @DinamycReportMethods(name = "Tipo Item SPED")
    @ForeignKey(name = "FK_PRODUTO_3") 
	public TipoItemSped getTipoIemSped() {
		return tipoIemSped;
	}

	public void setTipoIemSped(TipoItemSped tipoIemSped) {
		this.tipoIemSped = tipoIemSped;
	}

	/**
	 * Cascade is declared both through JPA (ALL) and through Hibernate (ALL, DELETE_ORPHAN).
	 * FetchMode.SELECT loads the list with a separate query on first access instead of a join.
	 */
	@OneToMany(mappedBy="produto",fetch=FetchType.LAZY,cascade=javax.persistence.CascadeType.ALL)
	@Cascade ({CascadeType.DELETE_ORPHAN, CascadeType.ALL})
    @Fetch(FetchMode.SELECT)
    @DinamycReportMethods(name = "Unidade Medida Item")
	public List<ItemUnidadeMedida> getItemUnidadeMedida() {
		return itemUnidadeMedida;
	}
	
	public void setItemUnidadeMedida(List<ItemUnidadeMedida> itemUnidadeMedida) {
		this.itemUnidadeMedida = itemUnidadeMedida;
	}
	
	/**
	 * Same mapping as the unit items above: barcodes are saved and removed with the product and
	 * load through their own query when first read.
	 */
	@OneToMany(mappedBy="produto",fetch=FetchType.LAZY,cascade=javax.persistence.CascadeType.ALL)
	@Cascade ({CascadeType.DELETE_ORPHAN, CascadeType.ALL})
	@Fetch(FetchMode.SELECT)
    @DinamycReportMethods(name = "Codigo Barras")
    public List<CodigoBarras> getCodigoBarras() {
		return codigoBarras;
	}
	
	public void setCodigoBarras(List<CodigoBarras> codigoBarras) {
		this.codigoBarras = codigoBarras;
	}

	@ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name="id_classe_enq_ipi")
    @DinamycReportMethods(name = "Classe Enq. IPI")
    @ForeignKey(name = "FK_PRODUTO_CLASSE_ENQ_IPI")
	public ClasseEnquadramentoIPI getClasseEnqIpi() {
		return classeEnqIpi;
	}

	public void setClasseEnqIpi(ClasseEnquadramentoIPI classeEnqIpi) {
		this.classeEnqIpi = classeEnqIpi;
	}

	/**
	 * Not-null weight. The no-argument constructor defaults it to 0.0, while Produto(Long) leaves
	 * it null.
	 */
	@Column(name = "peso_unitario", scale = 15, precision = 6, nullable = false)
	@DinamycReportMethods(name = "Peso Unitario")
	public Double getPesoUnitario() {
		return pesoUnitario;
	}

	/**
	 * Tax rules per item follow the same ownership, cascade and orphan rules as modeloFiscal. The
	 * list starts empty in the no-argument constructor.
	 */
	@DinamycReportMethods(name = "Tributacao Item Produto")
	@OneToMany(targetEntity = TributacaoItemProduto.class, mappedBy = "produto", fetch = FetchType.LAZY)
	@Cascade ({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
	public List<TributacaoItemProduto> getTributacaoItemProd() {
		return tributacaoItemProd;
	}

	public void setTributacaoItemProd(List<TributacaoItemProduto> tributacoesItemProd) {
		this.tributacaoItemProd = tributacoesItemProd;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_classificacao_produto_anp") 
	@DinamycReportMethods(name = "Classificacao Produto ANP")
	@ForeignKey(name = "FK_PRODUTO_CLAS_PROD_ANP")
	public ClassificacaoProdutoANP getClassificacaoProdutoANP() {
		return classificacaoProdutoANP;
	}

	public void setClassificacaoProdutoANP(ClassificacaoProdutoANP classificacaoProdutoANP) {
		this.classificacaoProdutoANP = classificacaoProdutoANP;
	}

	/**
	 * Not-null rate, defaulting to 0.0 in the no-argument constructor and left null by the
	 * constructors that skip this().
	 */
	@Column(name = "aliquota_cide", scale = 15, precision = 3, nullable = false)
	@DinamycReportMethods(name = "Aliquota Cide")
	public Double getAliquotaCide() {
		return aliquotaCide;
	}

	public void setAliquotaCide(Double aliquotaCide) {
		this.aliquotaCide = aliquotaCide;
	}

	/**
	 * One-to-one link owned by Defensivo's produto field. No fetch type is given, so JPA's default
	 * eager fetch for one-to-one applies, and saving or deleting the product cascades to the
	 * Defensivo.
	 */
	@DinamycReportMethods(name = "Defensivo")
	@OneToOne(targetEntity = Defensivo.class, mappedBy = "produto")
	@Cascade ({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
	public Defensivo getDefensivo() {
		return defensivo;
	}

	public void setDefensivo(Defensivo defensivo) {
		this.defensivo = defensivo;
	}

	@Column(name = "PONTO_RESUPRIMENTO_EST", scale = 15, precision = 6)
	@DinamycReportMethods(name = "Ponto ressuprimento estoque O")
	public Double getPontoRessupEstoque() {
		return pontoRessupEstoque;
	}

	public void setPontoRessupEstoque(Double pontoRessupEstoque) {
		this.pontoRessupEstoque = pontoRessupEstoque;
	}

	@Column(name="CODIGO_MD5", length=32)	
	@DinamycReportMethods(name = "Codigo MD5")
	public String getCodigoMD5() {
		return codigoMD5;
	}

	public void setCodigoMD5(String codigoMD5) {
		this.codigoMD5 = codigoMD5;
	}
	
	@Column(name="LIBERAR_CONF_MANUAL")
	@DinamycReportMethods(name = "Liberar Conferencia Manual")
	public Short getLiberarConferenciaManual() {
	
		return liberarConferenciaManual;
	}

	public void setLiberarConferenciaManual(Short liberarConferenciaManual) {
	
		this.liberarConferenciaManual = liberarConferenciaManual;
	}
	
	/**
	 * Per its report label, 0 marks a product and 1 a service. The no-argument constructor picks
	 * 0.
	 */
	@Column(name="TIPO_PRODUTO")
	@DinamycReportMethods(name = "Tipo Produto: 0-Produto 1-Serviço")
	public Short getTipoProduto() {
	
		return tipoProduto;
	}

	public void setTipoProduto(Short tipoProduto) {
	
		this.tipoProduto = tipoProduto;
	}

	@Column(name = "aliq_imp_estimada", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Aliquota estimada impostos")
	public Double getAliqImpEstimada() {
	
		return aliqImpEstimada;
	}

	public void setAliqImpEstimada(Double aliqImpEstimada) {
	
		this.aliqImpEstimada = aliqImpEstimada;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_regra_excecao_ncm")
	@DinamycReportMethods(name = "Regra Excecao NCM")
	@ForeignKey(name = "FK_PRODUTO_REGRA_EXC_NCM")
	public RegraExcecaoNCM getRegraExcecaoNCM() {
	
		return regraExcecaoNCM;
	}

	public void setRegraExcecaoNCM(RegraExcecaoNCM regraExcecaoNCM) {
	
		this.regraExcecaoNCM = regraExcecaoNCM;
	}
	
	@Column(name="ipi_tributado_qtde")
	@DinamycReportMethods(name = "Ipi Tributado por Qtde")
	public Short getIpiTributadoQuantidade() {
	
		return ipiTributadoQuantidade;
	}

	public void setIpiTributadoQuantidade(Short ipiTributadoQuantidade) {
	
		this.ipiTributadoQuantidade = ipiTributadoQuantidade;
	}

	@Column(name="pis_cofins_tributado_qtde")
	@DinamycReportMethods(name = "Pis/Cofins Tributado por Qtde")
	public Short getPisCofinsTributadoQuantidade() {
	
		return pisCofinsTributadoQuantidade;
	}

	public void setPisCofinsTributadoQuantidade(Short pisCofinsTributadoQuantidade) {
	
		this.pisCofinsTributadoQuantidade = pisCofinsTributadoQuantidade;
	}

	@Column(name="aliquota_pis_qtde", scale = 15, precision = 4)
	@DinamycReportMethods(name = "Aliquota Pis tributado por Qtde")
	public Double getAliquotaPisQtde() {
	
		return aliquotaPisQtde;
	}

	public void setAliquotaPisQtde(Double aliquotaPisQtde) {
	
		this.aliquotaPisQtde = aliquotaPisQtde;
	}

	@Column(name="aliquota_cofins_qtde", scale = 15, precision = 4)
	@DinamycReportMethods(name = "Aliquota Cofins tributado por Qtde")
	public Double getAliquotaCofinsQtde() {
	
		return aliquotaCofinsQtde;
	}

	public void setAliquotaCofinsQtde(Double aliquotaCofinsQtde) {
	
		this.aliquotaCofinsQtde = aliquotaCofinsQtde;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_grupo_produtos")
	@DinamycReportMethods(name = "Grupo de Produtos")
	@ForeignKey(name = "FK_PRODUTO_GRUPO_PROD")
	public GrupoProdutos getGrupoProdutos() {
	
		return grupoProdutos;
	}

	public void setGrupoProdutos(GrupoProdutos grupoProdutos) {
	
		this.grupoProdutos = grupoProdutos;
	}

	
	/**
	 * No cascade here: grades are saved and deleted separately. Adding a grade to this list alone
	 * does not link it, because ProdutoGrade owns the produto foreign key.
	 */
	@OneToMany(mappedBy="produto", fetch=FetchType.LAZY)
	@DinamycReportMethods(name = "Grades do Produto")
	public List<ProdutoGrade> getGradesProduto() {
	
		return gradesProduto;
	}

	public void setGradesProduto(List<ProdutoGrade> gradesProduto) {
	
		this.gradesProduto = gradesProduto;
	}
	
	/**
	 * Free text of up to 1000 characters. It is both searchable and reportable.
	 */
	@Column(name="Observacao", length=1000)
	@DinamycReportMethods(name = "Observacao")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "observacao", name = "Observação") })
	public String getObservacao() {
	
		return observacao;
	}

	public void setObservacao(String observacao) {
	
		this.observacao = observacao;
	}

	@Column(name="aliquota_importacao", scale = 15, precision = 4)
	@DinamycReportMethods(name = "Aliquota importacao")
	public Double getAliquotaImportacao() {
	
		return aliquotaImportacao;
	}

	public void setAliquotaImportacao(Double aliquotaImportacao) {
	
		this.aliquotaImportacao = aliquotaImportacao;
	}

	/**
	 * Unidirectional link through join table produto_caract_prod (id_produto,
	 * id_caracteristica_produtos). Produto owns these join rows, so adding or removing a
	 * characteristic in this list inserts or deletes the join row on flush. The characteristics
	 * themselves are not cascaded and must already be persisted.
	 */
	@OneToMany()
	@DinamycReportMethods(name = "Caracteristicas dos produtos")
	@JoinTable ( name = "produto_caract_prod", joinColumns = @JoinColumn(name = "id_produto"), inverseJoinColumns = @JoinColumn(name = "id_caracteristica_produtos") )
	@ForeignKey(name = "FK_prod_caract_prod_PROD", inverseName = "FK_prod_caract_prod_CARACT")
	public List<CaracteristicaProduto> getCaracteristicasProdutos() {
	
		return caracteristicasProdutos;
	}

	public void setCaracteristicasProdutos(List<CaracteristicaProduto> caracteristicasProdutos) {
	
		this.caracteristicasProdutos = caracteristicasProdutos;
	}

	@Column (name = "qtde_nao_fracionada") 
	@DinamycReportMethods(name = "Qtde Nao Fracionada")
	public Short getQtdeNaoFracionada() {
	
		return qtdeNaoFracionada;
	}

	public void setQtdeNaoFracionada(Short qtdeNaoFracionada) {
	
		this.qtdeNaoFracionada = qtdeNaoFracionada;
	}

	@Column(name = "codigo_referencia", length = 100)
	@DinamycReportMethods(name = "Codigo Referencia")
	public String getCodigoReferencia() {
	
		return codigoReferencia;
	}

	public void setCodigoReferencia(String codigoReferencia) {
	
		this.codigoReferencia = codigoReferencia;
	}

	/**
	 * Per-state rates, with the same cascade and orphan behaviour as the fiscal models. The list
	 * starts empty in the no-argument constructor.
	 */
	@OneToMany (targetEntity = ProdutoAliquotaUF.class, mappedBy = "produto", fetch = FetchType.LAZY)
	@Cascade ({CascadeType.ALL, CascadeType.DELETE_ORPHAN})
	@DinamycReportMethods(name = "Aliquotas UFs")
	public List<ProdutoAliquotaUF> getAliquotasUF() {
	
	
		return aliquotasUF;
	}

	public void setAliquotasUF(List<ProdutoAliquotaUF> aliquotasUF) {
	
	
		this.aliquotasUF = aliquotasUF;
	}
	
	/**
	 * Optional lazy link that stays null until set. The same holds for gradeFormulaProduto and
	 * cest below.
	 */
	@ManyToOne  (fetch = FetchType.LAZY)
	@JoinColumn (name = "ID_FORMULACAO_FASES")
	@DinamycReportMethods(name = "Formulacao Fases")
	@ForeignKey (name = "FK_PRODUTO_FORM_FASES")
	public FormulacaoFases getFormulacaoFases() {
	
		return formulacaoFases;
	}

	public void setFormulacaoFases(FormulacaoFases formulacaoFases) {
	
		this.formulacaoFases = formulacaoFases;
	}

	@ManyToOne  (fetch = FetchType.LAZY)
	@JoinColumn (name = "ID_GRADE_FORMULA_PRODUTO")
	@DinamycReportMethods(name = "Formulacao de Produtos")
	@ForeignKey (name = "FK_PRODUTO_GRADE_FORM_PROD")
	public GradeFormulaProduto getGradeFormulaProduto() {
	
		return gradeFormulaProduto;
	}

	public void setGradeFormulaProduto(GradeFormulaProduto gradeFormulaProduto) {
	
		this.gradeFormulaProduto = gradeFormulaProduto;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name="ID_CEST")
	@DinamycReportMethods(name = "Cest")
	@ForeignKey (name = "FK_PRODUTO_CEST")
	public Cest getCest() {
	
		return cest;
	}

	public void setCest(Cest cest) {
	
		this.cest = cest;
	}

	/**
	 * Not-null weight of the packaging, defaulting to 0.0 in the no-argument constructor.
	 */
	@Column(name = "peso_embalagem", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Peso Embalagem")
	public Double getPesoEmbalagem() {
	
		return pesoEmbalagem;
	}

	public void setPesoEmbalagem(Double pesoEmbalagem) {
	
		this.pesoEmbalagem = pesoEmbalagem;
	}
	
	/**
	 * Lazy link without a report label. It is null until set under every constructor.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_config_gerar_lote_auto_prod")
	@ForeignKey(name = "FK_PRODUTO_CONF_GERAR_LOTE_AUTO")
	public ConfiGerarLoteAutoProd getConfigGerarLoteAuto() {
		return configGerarLoteAuto;
	}

	public void setConfigGerarLoteAuto(ConfiGerarLoteAutoProd configGerarLoteAuto) {
		this.configGerarLoteAuto = configGerarLoteAuto;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Tipo de Compra")
	@JoinColumn(name = "id_produto_tipo_compra")
	@ForeignKey(name = "FK_PRODUTO_PROD_TIPO_COMPRA")
	public ProdutoTipoCompra getProdutoTipoCompra() {
		return produtoTipoCompra;
	}

	public void setProdutoTipoCompra(ProdutoTipoCompra produtoTipoCompra) {
		this.produtoTipoCompra = produtoTipoCompra;
	}

	/**
	 * Short defaulting to 0 in the no-argument constructor. The class only stores the value.
	 */
	@Column(name = "gerar_lote_fabricacao_bloqueado")
	@DinamycReportMethods(name = "Gerar Lote Fabricação Automatico")
	public Short getGerarLoteFabricacaoBloqueado() {
		return gerarLoteFabricacaoBloqueado;
	}

	public void setGerarLoteFabricacaoBloqueado(Short gerarLoteFabricacaoBloqueado) {
		this.gerarLoteFabricacaoBloqueado = gerarLoteFabricacaoBloqueado;
	}

	/**
	 * Plain inverse side with no cascade, since GrupoProdutosRelProd owns the link. The list
	 * starts empty, so a new product can iterate it without a null check.
	 */
	@OneToMany(mappedBy = "produto")
	@DinamycReportMethods(name = "Grupo Produto - Relatorios")
	public List<GrupoProdutosRelProd> getGrupoProdutosRel() {
		return grupoProdutosRel;
	}

	public void setGrupoProdutosRel(List<GrupoProdutosRelProd> grupoProdutosRel) {
		this.grupoProdutosRel = grupoProdutosRel;
	}

	

	/**
	 * Field initializers here and below run before any constructor body, so even Produto(Long) and
	 * Produto(Long, String, short) see 0.0 or 0 for these fields. naoAplicaSuframa has no
	 * initializer and stays null.
	 */
	private Double aliquotaCofinsSt = 0.0;
	private Double aliquotaPisSt = 0.0;
	private Double aliquotaRat = 0.0;
	private Double aliquotaSenar = 0.0;
	private Double fatorTaxaSanidadeAnimal = 0.0;
	private Short naoAplicaSuframa;
	private Double percentualDiferimento = 0.0;

	/**
	 * Unlike most earlier columns, these getters give precision 15 and scale 2 in that order.
	 */
	@Column(name = "ALIQUOTA_COFINS_ST", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Aliquota Cofins St")
	public Double getAliquotaCofinsSt() {
		return aliquotaCofinsSt;
	}

	public void setAliquotaCofinsSt(Double aliquotaCofinsSt) {
		this.aliquotaCofinsSt = aliquotaCofinsSt;
	}

	@Column(name = "ALIQUOTA_PIS_ST", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Aliquota Pis St")
	public Double getAliquotaPisSt() {
		return aliquotaPisSt;
	}

	public void setAliquotaPisSt(Double aliquotaPisSt) {
		this.aliquotaPisSt = aliquotaPisSt;
	}

	@Column(name = "ALIQUOTA_RAT", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Aliquota Rat")
	public Double getAliquotaRat() {
		return aliquotaRat;
	}

	public void setAliquotaRat(Double aliquotaRat) {
		this.aliquotaRat = aliquotaRat;
	}

	@Column(name = "ALIQUOTA_SENAR", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Aliquota Senar")
	public Double getAliquotaSenar() {
		return aliquotaSenar;
	}

	public void setAliquotaSenar(Double aliquotaSenar) {
		this.aliquotaSenar = aliquotaSenar;
	}

	@Column(name = "FATOR_TAXA_SANIDADE_ANIMAL", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Fator Taxa Sanidade Animal")
	public Double getFatorTaxaSanidadeAnimal() {
		return fatorTaxaSanidadeAnimal;
	}

	public void setFatorTaxaSanidadeAnimal(Double fatorTaxaSanidadeAnimal) {
		this.fatorTaxaSanidadeAnimal = fatorTaxaSanidadeAnimal;
	}

	/**
	 * Short flag with no default under any constructor. It stays null until set.
	 */
	@Column(name = "NAO_APLICA_SUFRAMA")
	@DinamycReportMethods(name = "Nao Aplica Suframa")
	public Short getNaoAplicaSuframa() {
		return naoAplicaSuframa;
	}

	public void setNaoAplicaSuframa(Short naoAplicaSuframa) {
		this.naoAplicaSuframa = naoAplicaSuframa;
	}

	@Column(name = "PERCENTUAL_DIFERIMENTO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Percentual Diferimento")
	public Double getPercentualDiferimento() {
		return percentualDiferimento;
	}

	public void setPercentualDiferimento(Double percentualDiferimento) {
		this.percentualDiferimento = percentualDiferimento;
	}

	/**
	 * Optional lazy link with no default, null under every constructor until set.
	 */
	private StatusLoteFabricacao statusLoteFabricacao;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_STATUS_LOTE_FABRICACAO")
	@ForeignKey(name = "FK_PRODUTO_STATUS_LOTE_FABRICAC")
	@DinamycReportMethods(name = "Status Lote Fabricacao")
	public StatusLoteFabricacao getStatusLoteFabricacao() {
		return statusLoteFabricacao;
	}

	public void setStatusLoteFabricacao(StatusLoteFabricacao statusLoteFabricacao) {
		this.statusLoteFabricacao = statusLoteFabricacao;
	}

	/**
	 * Its initializer gives 0 under every constructor.
	 */
	private Short vinculadoAtividadeCooperado = 0;

	@Column(name = "VINCULADO_ATIV_COOPERADO")
	@DinamycReportMethods(name = "Vinculado Atividade Cooperado")
	public Short getVinculadoAtividadeCooperado() {
		return vinculadoAtividadeCooperado;
	}

	public void setVinculadoAtividadeCooperado(Short vinculadoAtividadeCooperado) {
		this.vinculadoAtividadeCooperado = vinculadoAtividadeCooperado;
	}

	/**
	 * Only taxaSanidadeAnimal here has an initializer. The other Doubles and Strings below start
	 * as null under every constructor, and their getters carry no report label.
	 */
	private Double taxaSanidadeAnimal = 0.0;
	private String codBeneficioFiscal;
	private String codigoFCI;
	private Double percGLP;
	private Double percGNI;
	private Double percGNN;
	private Double percIndiceMisturaBioDiesel;
	private String codAnvisa;

	@Column(name = "TAXA_SANIDADE_ANIMAL", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Taxa Sanidade Animal")
	public Double getTaxaSanidadeAnimal() {
		return taxaSanidadeAnimal;
	}

	public void setTaxaSanidadeAnimal(Double taxaSanidadeAnimal) {
		this.taxaSanidadeAnimal = taxaSanidadeAnimal;
	}

	/**
	 * String columns declared without a length fall back to JPA's default length of 255.
	 */
	@Column(name = "COD_BENEFICIO_FISCAL")
	public String getCodBeneficioFiscal() {
		return codBeneficioFiscal;
	}

	public void setCodBeneficioFiscal(String codBeneficioFiscal) {
		this.codBeneficioFiscal = codBeneficioFiscal;
	}

	@Column(name = "CODIGO_FCI")
	public String getCodigoFCI() {
		return codigoFCI;
	}

	public void setCodigoFCI(String codigoFCI) {
		this.codigoFCI = codigoFCI;
	}

	/**
	 * Nullable percentage with no default. Callers that unbox it must handle null.
	 */
	@Column(name = "PERC_GLP")
	public Double getPercGLP() {
		return percGLP;
	}

	public void setPercGLP(Double percGLP) {
		this.percGLP = percGLP;
	}

	@Column(name = "PERC_GNI")
	public Double getPercGNI() {
		return percGNI;
	}

	public void setPercGNI(Double percGNI) {
		this.percGNI = percGNI;
	}

	@Column(name = "PERC_GNN")
	public Double getPercGNN() {
		return percGNN;
	}

	public void setPercGNN(Double percGNN) {
		this.percGNN = percGNN;
	}

	/**
	 * Nullable percentage, null until set under every constructor.
	 */
	@Column(name = "PERC_IND_MISTURA_BIODIESEL")
	public Double getPercIndiceMisturaBioDiesel() {
		return percIndiceMisturaBioDiesel;
	}

	public void setPercIndiceMisturaBioDiesel(Double percIndiceMisturaBioDiesel) {
		this.percIndiceMisturaBioDiesel = percIndiceMisturaBioDiesel;
	}

	@Column(name = "COD_ANVISA")
	public String getCodAnvisa() {
		return codAnvisa;
	}

	public void setCodAnvisa(String codAnvisa) {
		this.codAnvisa = codAnvisa;
	}
}
