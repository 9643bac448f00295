/*
 * Maps one row of caract_grupo_produtos, the default characteristics of a product group, as a JPA
 * entity that uses property access. Because @Id sits on a getter, the persistence provider reads
 * and writes each mapped column through the getter and setter pairs rather than through the
 * fields. The no-arg constructor and two field initializers give every Double property 0.0 and
 * most Short flags a starting value, so a new instance has something to write for its NOT NULL
 * columns. Associations to lookup entities are fetched eagerly or lazily, depending on the getter.
 * The QueryFieldsFinder and DinamycReportMethods annotations attach labels and property paths for
 * the project's search and report tooling, and equals and hashCode depend on the id alone.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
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
import javax.persistence.Transient;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

/**
 * The class-level QueryClassFinder and DinamycReportClass annotations give the entity as a whole
 * the display name they carry, while the getter-level annotations below label the individual
 * properties.
 */
@Entity
@Table(name = "caract_grupo_produtos")
@QueryClassFinder(name = "Caracteristicas Grupo Produtos")
@DinamycReportClass(name = "Caracteristicas Grupo Produtos")
public class CaracteristicasGrupoProdutos implements Serializable{

	/**
	 * Primary key, filled from the database sequence when the entity is persisted. It stays null
	 * on a new instance until then, and that null value feeds straight into equals and hashCode.
	 */
	private Long identificador;		
	private GrupoProdutos grupoProdutos;
	private ClasseEnquadramentoIPI classeEnqIpi;
	private TributacaoItemProduto tributacaoItemProd;
	private ClassificacaoProdutoANP classificacaoProdutoANP;
	private RegraExcecaoNCM regraExcecaoNCM;
	private List<ModeloFiscalProduto> modelosFiscais;
	private TipoItemSped tipoIemSped;
	private UnidadeMedida unidadeMedida;
	private TipoMedicamento tipoMedicamento;
	private String materialUtilizado;
	private Especie especie;
	private SubEspecie subEspecie;
	private Localizacao localizacao;
	private Ncm ncm;
	private CategoriaSt categoriaSutr;
	private Fabricante fabricante;
	private Genero genero;
	private PlanoConta planoConta;
	private PlanoContaGerencial planoContaGerencial;
	private ClassificacaoProdutos classificacaoProdutos;
	private String codigoAuxiliar;
	private String codigoMD5;
	private String codigoServico;
	/**
	 * The Doubles are boxed and may hold null, but the constructor gives each one 0.0, so
	 * arithmetic on a freshly built instance does not unbox a null.
	 */
	private Double aliquotaPis;
	private Double aliquotaCofins;
	private Double qtdMin;		
	private Double qtdMax;
	private Double pesoUnitario;
	private Double qtdVolume;
	private Double aliquotaIpi;
	private Double aliquotaIrrf;
	private Double aliquotaInss;
	private Double aliquotaIcms;
	private Double aliquotaContSoc;
	private Double percRedSestSenat;
	private Double qtdMinVenda;
	private Double reducaoBaseCalcIcms;
	private Double aliquotaIss;
	private Double aliquotaLei10833;
	private Double aliquotaFunrural;
	private Double aliquotaOutros;
	private Double volume;
	private Double percRedBCINSS;
	private Double percSestSenat;
	private Double valorTabICMS;
	private Double valorTabICMSST;
	private Double percRedFunrural;
	private Double percRedIrrf;
	private Double percRedOutros;
	private Double percRedLei10833;
	private Double percRedContSoc;
	private Double valorMaximoConsumo;
	private Double aliquotaCide;
	private Double pontoRessupEstoque;
	private Double aliqImpEstimada;
	private Double aliquotaPisQtde;
	private Double aliquotaCofinsQtde;
	private Double pesoEmbalagem;
	private ConfiGerarLoteAutoProd configGerarLoteAuto;
	private ProdutoTipoCompra produtoTipoCompra;
	
	/**
	 * Unlike the other Short flags, these two get no default and stay null until a setter assigns
	 * them.
	 */
	private Short gerarLoteFabricacaoBloqueado;
	private Short qtdeNaoFracionada;
	private Short liberarConferenciaManual;
	/**
	 * A field initializer runs before the constructor body, so every new group starts at 0, which
	 * the report label on getTipoProduto reads as Produto.
	 */
	private Short tipoProduto = 0; 
	
	/**
	 * A field initializer gives every new instance 1. The column is NOT NULL, and the search label
	 * on getEntradaSaida explains the encoding.
	 */
	private Integer entradaSaida = 1; 
	private Short ativo;
	private Short loteUnico;
	private Short incluirDespAcesCalcSt;
	private Short ipiTributadoQuantidade;
	private Short pisCofinsTributadoQuantidade;
	
	/**
	 * JPA also uses this no-arg constructor when it materialises rows, so these defaults are set
	 * first and then overwritten by the provider's setter calls; a NULL column therefore still
	 * arrives as null. For new instances it starts four flags at 0, ativo and loteUnico at 1, the
	 * fiscal model list empty, and all 35 Doubles at 0.0.
	 */
	public CaracteristicasGrupoProdutos(){
		liberarConferenciaManual = 0;
		incluirDespAcesCalcSt = 0;
		ipiTributadoQuantidade = 0;
		pisCofinsTributadoQuantidade = 0;
		
		ativo = 1;
		loteUnico = 1;
		
		// An empty mutable list lets callers add models without a null check. setModelosFiscais
		// replaces this reference rather than copying into it.
		modelosFiscais = new ArrayList<ModeloFiscalProduto>();
		
		// Several of these back NOT NULL columns (peso_unitario, perc_red_irrf, aliquota_cide,
		// PONTO_RESUPRIMENTO_EST, aliq_imp_estimada, aliquota_cofins_qtde, peso_embalagem), so the
		// 0.0 defaults let a new group be written without setting each of them first.
		aliquotaPis = 0.0;
		aliquotaCofins = 0.0;
		qtdMin = 0.0;
		qtdMax = 0.0;
		pesoUnitario = 0.0;
		qtdVolume = 0.0;
		aliquotaIpi = 0.0;
		aliquotaIrrf = 0.0;
		aliquotaInss = 0.0;
		aliquotaIcms = 0.0;
		aliquotaContSoc = 0.0;
		percRedSestSenat = 0.0;
		qtdMinVenda = 0.0;
		reducaoBaseCalcIcms = 0.0;
		aliquotaIss = 0.0;
		aliquotaLei10833 = 0.0;
		aliquotaFunrural = 0.0;
		aliquotaOutros = 0.0;
		volume = 0.0;
		percRedBCINSS = 0.0;
		percSestSenat = 0.0;
		valorTabICMS = 0.0;
		valorTabICMSST = 0.0;
		percRedFunrural = 0.0;
		percRedIrrf = 0.0;
		percRedOutros = 0.0;
		percRedLei10833 = 0.0;
		percRedContSoc = 0.0;
		valorMaximoConsumo = 0.0;
		aliquotaCide = 0.0;
		pontoRessupEstoque = 0.0;
		aliqImpEstimada = 0.0;
		aliquotaPisQtde = 0.0;
		aliquotaCofinsQtde = 0.0;
		pesoEmbalagem = 0.0;
	}
	
	
	/**
	 * The generator attribute points at the SequenceGenerator named sequence, which maps to the
	 * database sequence GEN_caract_grupo_produtos. Putting these annotations on a getter is what
	 * makes the whole entity use property access.
	 */
	@Id
	@Column(name = "ID_caract_grupo_produtos", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_caract_grupo_produtos")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name="Id. Produto")
	public Long getIdentificador() {
		return identificador;
	}

	/**
	 * Normally left to the generator. Assigning a value by hand also changes the result of equals
	 * and hashCode for this instance.
	 */
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	
	/**
	 * One-to-one link to the owning product group through id_grupo_produtos. No fetch type is
	 * given, so JPA's default eager loading for to-one associations applies and the group is read
	 * along with this row.
	 */
	@OneToOne
	@JoinColumn(name = "id_grupo_produtos")
	@DinamycReportMethods(name = "Grupo de Produtos")
    @ForeignKey(name = "FK_carac_gr_prod_gr_prod")
	public GrupoProdutos getGrupoProdutos() {
		return grupoProdutos;
	}

		
	public void setGrupoProdutos(GrupoProdutos grupoProdutos) {
		this.grupoProdutos = grupoProdutos;
	}

	/**
	 * Lazy, so the provider may return an uninitialised proxy, and Hibernate can only load that
	 * proxy while its session is open. Each QueryFieldFinder field string is a property path
	 * starting from this entity (here unidadeMedida.sigla), so renaming this property or the
	 * target's field leaves the string pointing at nothing.
	 */
	@ManyToOne(targetEntity = UnidadeMedida.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_UNIDADE_MEDIDA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "unidadeMedida.sigla", name = "Unidade Medida", length = 2) })
	@DinamycReportMethods(name = "Unidade Medida")
    @ForeignKey(name = "FK_carac_gr_pr_unid_medida")
	public UnidadeMedida getUnidadeMedida() {
		return unidadeMedida;
	}
	
	
	/**
	 * Two search entries over the same lazy association: one on genero.descricao and one on
	 * genero.codigo.
	 */
	@ManyToOne(targetEntity = Genero.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_GENERO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "genero.descricao", name = "Gênero"),
								  @QueryFieldFinder(field = "genero.codigo", name = "Cod. Gênero")})
	@DinamycReportMethods(name = "Genero")
    @ForeignKey(name = "FK_carac_gr_pr_genero")
	public Genero getGenero() {
		return genero;
	}
	
	
	@ManyToOne
	@JoinColumn(name = "ID_TIPO_MEDICAMENTO")
	@DinamycReportMethods(name="Tipo Medicamento")
    @ForeignKey(name = "FK_carac_gr_pr_tipo_med")
	public TipoMedicamento getTipoMedicamento() {
		return tipoMedicamento;
	}

	public void setTipoMedicamento(TipoMedicamento tipoMedicamento) {
		this.tipoMedicamento = tipoMedicamento;
	}
	
	
	
	/**
	 * The column name VALOR_MAXIMO_CONSUMIDOR differs from the property name. JPQL queries use
	 * valorMaximoConsumo, while native SQL has to use the column name.
	 */
	@Column(name = "VALOR_MAXIMO_CONSUMIDOR", scale = 15, precision = 3)
	@DinamycReportMethods(name = "Valor Maximo Consumo")
	public Double getValorMaximoConsumo() {
		return valorMaximoConsumo;
	}


	public void setValorMaximoConsumo(Double valorMaximoConsumo) {
		this.valorMaximoConsumo = valorMaximoConsumo;
	}


	/**
	 * Minimum and maximum quantities are stored independently of each other; nothing in this class
	 * relates qtdMin to qtdMax.
	 */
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
	 * A NOT NULL column that the constructor starts at 1. A null passed to setAtivo would have no
	 * valid value to write into that column.
	 */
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

	/**
	 * Length 100 caps the generated column. The setter stores whatever String it receives.
	 */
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
	
	@Column(name = "volume", scale = 15, precision = 3)
	@DinamycReportMethods(name = "Volume")
	public Double getVolume() {
		return volume;
	}

	/**
	 * At most 4 characters in a schema generated from this mapping. The field starts null.
	 */
	@Column(name = "codigo_servico", length = 4)
	@DinamycReportMethods(name = "Codigo Servico")
	public String getCodigoServico() {
		return codigoServico;
	}

	
	/**
	 * The search label documents the encoding, with 0 meaning entrada and 1 meaning saída. The
	 * setter does not restrict the value to these two.
	 */
	@QueryFieldsFinder(fields={
			@QueryFieldFinder(field="entradaSaida", name="Entrada(0)/Saída(1)") })
	@Column(name="entrada_saida", nullable=false)
	@DinamycReportMethods(name="Entrada/Saida")
	public Integer getEntradaSaida() {
		return entradaSaida;
	}

	
	/**
	 * Lazy association, searched by especie.nome.
	 */
	@ManyToOne(targetEntity = Especie.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_ESPECIE")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "especie.nome", name = "Espécie") })
	@DinamycReportMethods(name = "Especie")
    @ForeignKey(name = "FK_carac_gr_pr_especie")
	public Especie getEspecie() {
		return especie;
	}
	@ManyToOne(targetEntity = SubEspecie.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_SUB_ESPECIE")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "subEspecie.nome", name = "Subespécie") })
	@DinamycReportMethods(name = "Sub Especie")
    @ForeignKey(name = "FK_carac_gr_pr_subespecie")
	public SubEspecie getSubEspecie() {
		return subEspecie;
	}
	/**
	 * The only association here that sets FetchType.EAGER explicitly. The location is loaded with
	 * the row, so getLocalizacao still returns real data after the session closes.
	 */
	@ManyToOne(targetEntity = Localizacao.class, fetch = FetchType.EAGER)
	@JoinColumn(name = "ID_LOCALIZACAO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "localizacao.nome", name = "Localização") })
	@DinamycReportMethods(name = "Localizacao")
    @ForeignKey(name = "FK_carac_gr_pr_localizacao")
	public Localizacao getLocalizacao() {
		return localizacao;
	}
	
	/**
	 * Lazy association exposed to search twice, by NCM code and by description. The report,
	 * however, labels it only by description.
	 */
	@ManyToOne(targetEntity = Ncm.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_NCM")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "ncm.codigo", name = "Código NCM"),
				@QueryFieldFinder(field = "ncm.descricao", name = "Descrição NCM") })
	@DinamycReportMethods(name = "Descricao NCM")
    @ForeignKey(name = "FK_carac_gr_pr_ncm")
	public Ncm getNcm() {
		return ncm;
	}

	/**
	 * The property is spelled categoriaSutr, and the search path uses that exact spelling, so both
	 * have to change together.
	 */
	@ManyToOne(targetEntity = CategoriaSt.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_CATEGORIA_ST")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "categoriaSutr.nome", name = "Categoria ST") })
	@DinamycReportMethods(name = "Categoria St.")
    @ForeignKey(name = "FK_carac_gr_pr_cat_st")
	public CategoriaSt getCategoriaSutr() {
		return categoriaSutr;
	}

	@ManyToOne(targetEntity = Fabricante.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_FABRICANTE")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "fabricante.nome", name = "Fabricante") })
	@DinamycReportMethods(name = "Fabricante")
    @ForeignKey(name = "FK_carac_gr_pr_fabricante")
	public Fabricante getFabricante() {
		return fabricante;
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

	public void setQtdVolume(Double qtdMaster) {
		this.qtdVolume = qtdMaster;
	}

	public void setAliquotaIpi(Double ipi) {
		this.aliquotaIpi = ipi;
	}

	public void setAliquotaIrrf(Double irrf) {
		this.aliquotaIrrf = irrf;
	}

	public void setAliquotaInss(Double inss) {
		this.aliquotaInss = inss;
	}

	public void setAliquotaIcms(Double icms) {
		this.aliquotaIcms = icms;
	}

	

	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}

	public void setQtdMinVenda(Double qtdMinVenda) {
		this.qtdMinVenda = qtdMinVenda;
	}

	public void setMaterialUtilizado(String categoria) {
		this.materialUtilizado = categoria;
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
	
	
	

	/**
	 * Two instances are equal when their identifiers are equal. Two unsaved instances both have a
	 * null id, and EqualsBuilder treats null with null as equal, so they compare equal. The id is
	 * read through getIdentificador() on both sides, so a Hibernate proxy subclass passes the
	 * instanceof test and answers with its id without the object being loaded.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof CaracteristicasGrupoProdutos))
			return false;
		CaracteristicasGrupoProdutos castOther = (CaracteristicasGrupoProdutos) other;
		return new EqualsBuilder()
				.append(this.getIdentificador(), castOther.getIdentificador())
				.isEquals();
	}

	/**
	 * The hash is built from the id only, matching equals. For a null id, HashCodeBuilder returns
	 * the same constant for every unsaved instance. Once the sequence assigns an id the hash
	 * changes, so an instance placed in a hash-based collection before it is persisted sits in the
	 * wrong bucket afterwards.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	public void setAliquotaIss(Double iss) {
		this.aliquotaIss = iss;
	}
	public void setAliquotaLei10833(Double lei10833) {
		this.aliquotaLei10833 = lei10833;
	}
	public void setAliquotaFunrural(Double funrural) {
		this.aliquotaFunrural = funrural;
	}
	public void setAliquotaOutros(Double outros) {
		this.aliquotaOutros = outros;
	}
	/**
	 * An alias that only forwards to setVolume. There is no matching getter, so under property
	 * access it creates no column of its own, and the value ends up in the volume column.
	 */
	public void setCentimetrosCubicos(Double centimetrosCubicos) {
		this.setVolume(centimetrosCubicos);
	}
	public void setCodigoServico(String codigoServico) {
		this.codigoServico = codigoServico;
	}
	/**
	 * Takes any Integer, including null, even though the column is NOT NULL and the search label
	 * defines only 0 and 1.
	 */
	public void setEntradaSaida(Integer entradaSaida) {
		this.entradaSaida = entradaSaida;
	}
	
	public void setVolume(Double volume) {
		this.volume = volume;
	}
	
	/**
	 * Eager by default. Search exposes the account by identifier, code and description, through
	 * three paths under planoConta.
	 */
	@ManyToOne(targetEntity = PlanoConta.class)
	@JoinColumn(name = "ID_PLANO_CONTA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "planoConta.identificador", name = "Id. Plano Conta"),
			@QueryFieldFinder(field = "planoConta.codigo", name = "Codigo Plano Conta"), 
			@QueryFieldFinder(field = "planoConta.descricao", name = "Descricao Plano Conta"), })
	@DinamycReportMethods(name = "Plano Conta")
    @ForeignKey(name = "FK_carac_gr_pr_plano_conta")
	public PlanoConta getPlanoConta() {
		return planoConta;
	}
	
	public void setPlanoConta(PlanoConta planoConta) {
		this.planoConta = planoConta;
	}

	
	
	/**
	 * The column has no nullable constraint here; the constructor starts the flag at 1.
	 */
	@Column(name = "lote_unico")
	@DinamycReportMethods(name="Lote Unico")
	public Short getLoteUnico() {
		return loteUnico;
	}


	public void setLoteUnico(Short controlarPorLote) {
		this.loteUnico = controlarPorLote;
	}
	
	/**
	 * The property is aliquotaCofins but the column is PERC_COFINS, declared with precision 4
	 * where most rate columns use 3 or 2.
	 */
	@Column(name = "PERC_COFINS", scale = 15, precision = 4)
	@DinamycReportMethods(name = "Aliquota COFINS")
	public Double getAliquotaCofins() {
		return aliquotaCofins;
	}
	
	
	/**
	 * The property is aliquotaPis but the column is PERC_PIS, the PIS counterpart of the COFINS
	 * mapping above.
	 */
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
	 * Lazy association, exposed to search by identifier, code and description, the same way as
	 * planoConta.
	 */
	@ManyToOne(targetEntity = PlanoContaGerencial.class,fetch=FetchType.LAZY)
	@JoinColumn(name = "ID_PLANO_CONTA_GERENCIAL")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "planoContaGerencial.identificador", name = "Id. Plano Conta Gerencial"),
			@QueryFieldFinder(field = "planoContaGerencial.codigo", name = "Codigo Plano Conta Gerencial"), 
			@QueryFieldFinder(field = "planoContaGerencial.descricao", name = "Descricao Plano Conta Gerencial"), })
	@DinamycReportMethods(name = "Plano Conta Gerencial")
    @ForeignKey(name = "FK_carac_gr_pr_pc_ger")
	public PlanoContaGerencial getPlanoContaGerencial() {
		return planoContaGerencial;
	}
	
	
	public void setPlanoContaGerencial(PlanoContaGerencial planoContaGerencial) {
		this.planoContaGerencial = planoContaGerencial;
	}
	
	
	@Column(name = "REDUCAO_BASE_CALC_ICMS", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Reducao Base Calculo ICMS")
	public Double getReducaoBaseCalcIcms() {
		return reducaoBaseCalcIcms;
	}

	
	public void setReducaoBaseCalcIcms(Double reducaoBaseCalcIcms) {
		this.reducaoBaseCalcIcms = reducaoBaseCalcIcms;
	}
	
	/**
	 * unique=true makes codigo_auxiliar a unique constraint in a generated schema, so saving a
	 * second group with the same non-null code fails at the database. The field starts null.
	 */
	@QueryFieldsFinder(fields={
			@QueryFieldFinder(field="codigoAuxiliar", name="Código Auxiliar")})
	@Column(name="codigo_auxiliar", unique=true, length=60)
	@DinamycReportMethods(name="Codigo Auxiliar")
	public String getCodigoAuxiliar() {
		return codigoAuxiliar;
	}
	
	public void setCodigoAuxiliar(String codigoAuxiliar) {
		this.codigoAuxiliar = codigoAuxiliar;
	}
	
	/**
	 * Eager by default, and searched by classificacaoProdutos.descricao.
	 */
	@ManyToOne
	@JoinColumn(name= "id_classificacao_produtos")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field="classificacaoProdutos.descricao", name="Classificação de Produtos")})
	@DinamycReportMethods(name="Classificacao Produtos")
    @ForeignKey(name = "FK_carac_gr_pr_class_prod")
	public ClassificacaoProdutos getClassificacaoProdutos() {
		return classificacaoProdutos;
	}
	
	
	public void setClassificacaoProdutos(
			ClassificacaoProdutos classificacaoProdutos) {
		this.classificacaoProdutos = classificacaoProdutos;
	}
	
	
	/**
	 * JPA treats a precision and scale of 0 as not specified, so this mapping behaves the same as
	 * giving neither attribute.
	 */
	@Column(name="valor_tab_icms", scale=0, precision=0)
	@DinamycReportMethods(name="Valor Tab. ICMS")
	public Double getValorTabICMS() {
		return valorTabICMS;
	}
	
	
	public void setValorTabICMS(Double valorTabICMS) {
		this.valorTabICMS = valorTabICMS;
	}
	
	
	@Column(name="valor_tab_icmsst", scale=15, precision=2)
	@DinamycReportMethods(name="Valor Tab. ICMS ST")
	public Double getValorTabICMSST() {
		return valorTabICMSST;
	}
	
	
	public void setValorTabICMSST(Double valorTabICMSST) {
		this.valorTabICMSST = valorTabICMSST;
	}
	
	
	@Column(name ="aliquota_cont_soc", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Aliquota Cont. Social")
	public Double getAliquotaContSoc() {
		return aliquotaContSoc;
	}

	
	public void setAliquotaContSoc(Double aliquotaContSoc) {
		this.aliquotaContSoc = aliquotaContSoc;
	}
	
	
	@Column(name ="perc_red_bc_inss", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Perc. Red. Base Calculo INSS")
	public Double getPercRedBCINSS() {
		return percRedBCINSS;
	}
	
	
	public void setPercRedBCINSS(Double percRedBCINSS) {
		this.percRedBCINSS = percRedBCINSS;
	}
	
	
	@Column(name ="perc_sest_senat", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Perc. SEST SENAT")
	public Double getPercSestSenat() {
		return percSestSenat;
	}
	
	
	public void setPercSestSenat(Double percSestSenat) {
		this.percSestSenat = percSestSenat;
	}
	
	@Column(name ="PERC_RED_SEST_SENAT", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Perc. Red. SEST SENAT")
	public Double getPercRedSestSenat() {
		return percRedSestSenat;
	}

	
	
	public void setPercRedSestSenat(Double percRedSestSenat) {
		this.percRedSestSenat = percRedSestSenat;
	}
	
	
	@Column(name ="perc_red_funrural", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Perc. Red. Funrural")
	public Double getPercRedFunrural() {
		return percRedFunrural;
	}
	
	
	public void setPercRedFunrural(Double percRedFunrural) {
		this.percRedFunrural = percRedFunrural;
	}
	
	
	/**
	 * The only perc_red column declared NOT NULL; the constructor's 0.0 default covers it on new
	 * instances.
	 */
	@Column(name ="perc_red_irrf", scale = 15, precision = 2, nullable=false)
	@DinamycReportMethods(name = "Perc. Red. IRRF")
	public Double getPercRedIrrf() {
		return percRedIrrf;
	}
	
	
	public void setPercRedIrrf(Double percRedIrrf) {
		this.percRedIrrf = percRedIrrf;
	}
	
	
	@Column(name ="perc_red_outros", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Perc. Red. Outros")
	public Double getPercRedOutros() {
		return percRedOutros;
	}
	
	
	public void setPercRedOutros(Double percRedOutros) {
		this.percRedOutros = percRedOutros;
	}
	
	
	@Column(name ="perc_red_lei10833", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Perc. Red. Lei 10833")
	public Double getPercRedLei10833() {
		return percRedLei10833;
	}
	
	
	public void setPercRedLei10833(Double percRedLei10833) {
		this.percRedLei10833 = percRedLei10833;
	}
	
	
	@Column(name ="perc_red_cont_soc", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Perc. Red. Cont. Social")
	public Double getPercRedContSoc() {
		return percRedContSoc;
	}
	
	
	public void setPercRedContSoc(Double percRedContSoc) {
		this.percRedContSoc = percRedContSoc;
	}
	
	/**
	 * Eager by JPA default. Hibernate's FetchMode.SELECT loads it with a separate SELECT instead
	 * of a join in the row's query.
	 */
	@JoinColumn(name="ID_TIPO_ITEM_SPED")
	@Fetch(value = FetchMode.SELECT)
	@ManyToOne
	@DinamycReportMethods(name="Tipo Item SPED")
    @ForeignKey(name = "FK_carac_gr_pr_tp_item_sped")
	public TipoItemSped getTipoIemSped() {
		return tipoIemSped;
	}
	
	
	public void setTipoIemSped(TipoItemSped tipoIemSped) {
		this.tipoIemSped = tipoIemSped;
	}
	
	@ManyToOne
	@JoinColumn(name = "id_classe_enq_ipi")
	@DinamycReportMethods(name = "Classe Enq. IPI")
	@ForeignKey(name = "FK_carac_gr_pr_classe_enq_ipi")
	public ClasseEnquadramentoIPI getClasseEnqIpi() {
		return classeEnqIpi;
	}

	public void setClasseEnqIpi(ClasseEnquadramentoIPI classeEnqIpi) {
		this.classeEnqIpi = classeEnqIpi;
	}
	
	
	/**
	 * A flag the constructor starts at 0.
	 */
	@Column(name = "incluir_desp_acess_calcst")
	@DinamycReportMethods(name = "Incluir Desp. Acess. Calculo ST")
	public Short getIncluirDespAcesCalcSt() {
		return incluirDespAcesCalcSt;
	}

	
	public void setIncluirDespAcesCalcSt(Short incluirDespAcesCalcSt) {
		this.incluirDespAcesCalcSt = incluirDespAcesCalcSt;
	}
	
	
	/**
	 * NOT NULL, with precision 6 instead of the 3 used by most quantity columns.
	 */
	@Column(name = "peso_unitario", scale = 15, precision = 6, nullable = false)
	@DinamycReportMethods(name = "Peso Unitario")
	public Double getPesoUnitario() {
		return pesoUnitario;
	}
	
	
	/**
	 * Eager by default, and given a report label but no search entry.
	 */
	@ManyToOne
	@DinamycReportMethods(name = "Tributacao Item Produto")
	@JoinColumn(name = "id_tributacao_item_produto")
	@ForeignKey(name = "FK_carac_gr_pr_trib_item_prod")
	public TributacaoItemProduto getTributacaoItemProd() {
		return tributacaoItemProd;
	}

	
	public void setTributacaoItemProd(TributacaoItemProduto tributacaoItemProd) {
		this.tributacaoItemProd = tributacaoItemProd;
	}

	
	/**
	 * Eager by default, with the same annotation pattern as the tax treatment link above.
	 */
	@ManyToOne
	@JoinColumn(name = "id_classificacao_produto_anp")
	@DinamycReportMethods(name = "Classificacao Produto ANP")
	@ForeignKey(name = "FK_carac_gr_pr_class_prod_anp")
	public ClassificacaoProdutoANP getClassificacaoProdutoANP() {
		return classificacaoProdutoANP;
	}

	
	public void setClassificacaoProdutoANP(ClassificacaoProdutoANP classificacaoProdutoANP) {
		this.classificacaoProdutoANP = classificacaoProdutoANP;
	}
	
	
	/**
	 * NOT NULL column. The setter accepts null even so, and the field only avoids null through the
	 * constructor default.
	 */
	@Column(name = "aliquota_cide", scale = 15, precision = 4, nullable = false)
	@DinamycReportMethods(name = "Aliquota Cide")
	public Double getAliquotaCide() {
		return aliquotaCide;
	}

	public void setAliquotaCide(Double aliquotaCide) {
		this.aliquotaCide = aliquotaCide;
	}
	
	
	/**
	 * NOT NULL column, precision 6. The report label is used as written.
	 */
	@Column(name = "PONTO_RESUPRIMENTO_EST", scale = 15, precision = 6, nullable = false)
	@DinamycReportMethods(name = "Ponto ressuprimento estoque O")
	public Double getPontoRessupEstoque() {
		return pontoRessupEstoque;
	}

	
	public void setPontoRessupEstoque(Double pontoRessupEstoque) {
		this.pontoRessupEstoque = pontoRessupEstoque;
	}

	
	/**
	 * Length 32 matches the hexadecimal length of an MD5 digest. Nothing in this class computes
	 * the value; the setter stores whatever it is given.
	 */
	@Column(name = "CODIGO_MD5", length = 32)
	@DinamycReportMethods(name = "Codigo MD5")
	public String getCodigoMD5() {
		return codigoMD5;
	}

	
	public void setCodigoMD5(String codigoMD5) {
		this.codigoMD5 = codigoMD5;
	}
	
	
	/**
	 * A flag the constructor starts at 0.
	 */
	@Column(name = "LIBERAR_CONF_MANUAL")
	@DinamycReportMethods(name = "Liberar Conferencia Manual")
	public Short getLiberarConferenciaManual() {
		return liberarConferenciaManual;
	}


	public void setLiberarConferenciaManual(Short liberarConferenciaManual) {
		this.liberarConferenciaManual = liberarConferenciaManual;
	}


	/**
	 * The report label encodes the values as 0 for a product and 1 for a service. The field
	 * initializer picks 0.
	 */
	@Column(name = "TIPO_PRODUTO")
	@DinamycReportMethods(name = "Tipo Produto: 0-Produto 1-Serviço")
	public Short getTipoProduto() {
		return tipoProduto;
	}


	public void setTipoProduto(Short tipoProduto) {
		this.tipoProduto = tipoProduto;
	}


	/**
	 * NOT NULL column for the estimated tax rate; the constructor starts it at 0.0.
	 */
	@Column(name = "aliq_imp_estimada", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Aliquota estimada impostos")
	public Double getAliqImpEstimada() {
		return aliqImpEstimada;
	}

	
	public void setAliqImpEstimada(Double aliqImpEstimada) {
		this.aliqImpEstimada = aliqImpEstimada;
	}
	
	/**
	 * Eager by default, and labelled for reports only.
	 */
	@ManyToOne
	@JoinColumn(name= "id_regra_excecao_ncm")
	@DinamycReportMethods(name="Regra Excecao NCM")
	@ForeignKey(name = "FK_carac_gr_pr_reg_exc_ncm")
	public RegraExcecaoNCM getRegraExcecaoNCM() {
		return regraExcecaoNCM;
	}


	public void setRegraExcecaoNCM(RegraExcecaoNCM regraExcecaoNCM) {
		this.regraExcecaoNCM = regraExcecaoNCM;
	}

	
	/**
	 * A flag the constructor starts at 0; the PIS/COFINS flag below is set up the same way.
	 */
	@Column(name = "ipi_tributado_qtde")
	@DinamycReportMethods(name = "Ipi Tributado por Qtde")
	public Short getIpiTributadoQuantidade() {
		return ipiTributadoQuantidade;
	}


	public void setIpiTributadoQuantidade(Short ipiTributadoQuantidade) {
		this.ipiTributadoQuantidade = ipiTributadoQuantidade;
	}

	
	@Column(name = "pis_cofins_tributado_qtde")
	@DinamycReportMethods(name = "Pis/Cofins Tributado por Qtde")
	public Short getPisCofinsTributadoQuantidade() {
		return pisCofinsTributadoQuantidade;
	}


	public void setPisCofinsTributadoQuantidade(Short pisCofinsTributadoQuantidade) {
		this.pisCofinsTributadoQuantidade = pisCofinsTributadoQuantidade;
	}
	
	
	
	/**
	 * This PIS-per-quantity column is nullable, while its COFINS twin below is NOT NULL, so only
	 * the COFINS setter has to avoid null.
	 */
	@Column(name = "aliquota_pis_qtde", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Aliquota Pis tributado por Qtde")
	public Double getAliquotaPisQtde() {
		return aliquotaPisQtde;
	}


	public void setAliquotaPisQtde(Double aliquotaPisQtde) {
		this.aliquotaPisQtde = aliquotaPisQtde;
	}

	
	@Column(name = "aliquota_cofins_qtde", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Aliquota Cofins tributado por Qtde")
	public Double getAliquotaCofinsQtde() {
		return aliquotaCofinsQtde;
	}


	public void setAliquotaCofinsQtde(Double aliquotaCofinsQtde) {
		this.aliquotaCofinsQtde = aliquotaCofinsQtde;
	}

	@Transient
	@OneToMany
	@JoinTable(name="carac_gr_prod_mod_fiscal", joinColumns=@JoinColumn(name="ID_GR_CARACTERISTICA_PROD"), inverseJoinColumns=@JoinColumn(name="id_modelo_fiscal_prod"))
	@DinamycReportMethods(name = "Modelos Fiscais")
    @ForeignKey(name = "FK_carac_gr_prod_mod_f_caract", inverseName = "FK_carac_gr_prod_mod_f_mod_fis")
	public List<ModeloFiscalProduto> getModelosFiscais() {
		return modelosFiscais;
	}


	/**
	 * Stores the caller's list reference as it is. Passing null makes the getter return null,
	 * replacing the constructor's empty list.
	 */
	public void setModelosFiscais(List<ModeloFiscalProduto> modelosFiscais) {
		this.modelosFiscais = modelosFiscais;
	}


	/**
	 * nullable=false: pesoEmbalagem must hold a value before the record is saved. The constructor
	 * sets it to 0.0.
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
	 * Lazy, and the only association in this class without a DinamycReportMethods label, so
	 * reports do not list it.
	 */
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name = "id_config_gerar_lote_auto_prod")
	@ForeignKey(name = "FK_car_gr_pr_CONF_G_LOTE_AUTO")
	public ConfiGerarLoteAutoProd getConfigGerarLoteAuto() {
		return configGerarLoteAuto;
	}


	public void setConfigGerarLoteAuto(ConfiGerarLoteAutoProd configGerarLoteAuto) {
		this.configGerarLoteAuto = configGerarLoteAuto;
	}


	/**
	 * Lazy, so reading it outside an open session depends on the proxy already having been
	 * initialised.
	 */
	@ManyToOne(fetch=FetchType.LAZY)
	@DinamycReportMethods(name = "Tipo de Compra")
	@JoinColumn(name = "id_produto_tipo_compra")
	@ForeignKey(name = "FK_caract_gr_PROD_TIPO_COMPRA")
	public ProdutoTipoCompra getProdutoTipoCompra() {
		return produtoTipoCompra;
	}


	public void setProdutoTipoCompra(ProdutoTipoCompra produtoTipoCompra) {
		this.produtoTipoCompra = produtoTipoCompra;
	}

	/**
	 * No constructor default, so it reads null until it is set. The report label is used as
	 * written.
	 */
	@Column(name="gerar_lote_fabricacao_bloqueado")
	@DinamycReportMethods(name="Gerar Lote Fabricação Automatico")
	public Short getGerarLoteFabricacaoBloqueado() {
		return gerarLoteFabricacaoBloqueado;
	}


	public void setGerarLoteFabricacaoBloqueado(Short gerarLoteFabricacaoBloqueado) {
		this.gerarLoteFabricacaoBloqueado = gerarLoteFabricacaoBloqueado;
	}


	/**
	 * No constructor default, so it reads null, not 0, until it is set.
	 */
	@Column(name="qtde_nao_fracionada")
	@DinamycReportMethods(name="Qtde Nao Fracionada")
	public Short getQtdeNaoFracionada() {
		return qtdeNaoFracionada;
	}


	public void setQtdeNaoFracionada(Short qtdeNaoFracionada) {
		this.qtdeNaoFracionada = qtdeNaoFracionada;
	}


}
