/*
 * JPA entity for the MODELO_FISCAL_ICMS table: one reusable ICMS tax configuration made of Short
 * flag codes, Double rates and percentages, and links to related tax entities. The annotations sit
 * on the getters, so the persistence provider reads and writes every column through the
 * getter/setter pairs, and the search and report annotations on those same getters expose chosen
 * properties under display labels. The no-arg constructor fills most flags and rates with zero so
 * a new model can be saved without null columns. Identity comes from the sequence-generated id,
 * and a Timestamp version column guards concurrent updates.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "MODELO_FISCAL_ICMS")
@QueryClassFinder(name = "Modelo Fiscal Icms")
@DinamycReportClass(name = "Modelo Fiscal Icms")
public class ModeloFiscalIcms implements Serializable {

	/**
	 * Stays null until the entity is persisted and the GEN_MODELO_FISCAL_ICMS sequence supplies a
	 * value; equals and hashCode switch behaviour on whether it is null.
	 */
	private Long identificador;
	private String descricao;
	private IncidenciaIcms incidenciaIcms;

	private ModalidadeIcms modalidadeIcms;
	/**
	 * The Short properties are numeric codes rather than booleans; the labels on ativo and
	 * entradaSaida document a 0/1 convention, and the constructor starts most of them at 0.
	 */
	private Short habilitarAliqIcms;
	private Short calcularIcmsSimples; //CALCULAR IMPOSTO ICMS SIMPLES	
	private Short icmsDispensadoDesconto;		
	private Short calcularDiferencaAliquota; //CALCULAR IMPOSTO DIFEREN?A ALIQUOTA	
	private Short recuperarTributosIcms;
	private Short tipoAliquotaIcms;
	private Double aliquotaIcms;
	private Double reducaoBaseCalcIcms;	
	private Short calcularIcmsStCliente;
	private Short tipoTributacaoIcmsSt;
	private CategoriaSt categoriaST;
	private ModalidadeIcmsSt modalidadeIcmsSt;
	private Timestamp dataAtualizacao;
	/**
	 * Set by the field initializer and left alone by the constructor, so every new model starts
	 * with code 1, which the report label for this column reads as active ("Sim").
	 */
	private Short ativo = 1;
	private Short entradaSaida;
	private Short incluiFrete;
	private Short incluiDespAcess;
	private Short incluiSeguro;
	private Short incluiDesconto;
	private Short incluiFreteST;
	private Short incluiDespAcessST;
	private Short incluiSeguroST;
	private Short incluiDescontoST;
	private Short incluiIPIST;
	private Short modoDifAliquota; //0 - DIFEREN?A ALIQUOTA CALCULADA POR DESTINO / 1 - DIFEREN?A ALIQUOTA CALCULADA POR ORIGEM
	/**
	 * The field initializer supplies 0 because the mapped column is declared nullable = false and
	 * the constructor does not assign this field; without it, a new model would insert a null.
	 */
	private Double indiceCalcImportacao = 0d;
	private MotivoDesoneracaoIcms motivoDesoneracaoIcms;
	private Short ipiCompoeBCDifAliquota;//0-N?o compoe a base c?lculo da diferen?a de al?quota 1-Compoe a base c?lculo da diferen?a de al?quota
	/**
	 * Also mapped nullable = false; the constructor sets it to 0 so new instances satisfy that
	 * constraint.
	 */
	private Double reducaoBaseCalcIcmsST;

	/**
	 * The generator named "sequence" is declared right here, so this mapping draws ids from
	 * GEN_MODELO_FISCAL_ICMS.
	 */
	@Id
	@Column(name = "ID_MODELO_FISCAL_ICMS")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_MODELO_FISCAL_ICMS")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Modelo Fiscal Icms")
	public Long getIdentificador() {
		return this.identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * Also supplies the text that toString returns, so a blank description changes how the model
	 * prints.
	 */
	@Column(name = "descricao", length = 200)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao") })
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return this.descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	/**
	 * With a lazy fetch, the getter can return an uninitialised Hibernate proxy, so reading its
	 * descricao or codigo after the session is closed can fail; the search paths reach into the
	 * related entity's fields.
	 */
	@ManyToOne(fetch=FetchType.LAZY)
    @JoinColumn(name = "id_incidencia_icms")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "incidenciaIcms.descricao", name = "Incidência Icms"),
							     @QueryFieldFinder(field = "incidenciaIcms.codigo", name = "Código Incidência Icms")})
	@DinamycReportMethods(name = "Incidência Icms")
	@ForeignKey(name="FK_MODELO_FISCAL_ICMS_INC_ICMS")
	public IncidenciaIcms getIncidenciaIcms() {
		return incidenciaIcms;
	}

	public void setIncidenciaIcms(IncidenciaIcms incidenciaIcms) {
		this.incidenciaIcms = incidenciaIcms;
	}

	/**
	 * Lazy like incidenciaIcms, so the same proxy and session rules apply when reading
	 * modalidadeIcms outside a transaction.
	 */
	@ManyToOne(targetEntity = ModalidadeIcms.class, fetch=FetchType.LAZY)
	@JoinColumn(name="ID_MODALIDADE_ICMS")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "modalidadeIcms.descricao", name = "Modalidade ICMS") })
	@DinamycReportMethods(name = "Modalidade ICMS")
	@ForeignKey(name="FK_MODELO_FISCAL_ICMS_MOD_ICMS")
	public ModalidadeIcms getModalidadeIcms() {
		return modalidadeIcms;
	}

	public void setModalidadeIcms(ModalidadeIcms modalidadeIcms) {
		this.modalidadeIcms = modalidadeIcms;
	}

	@Column(name = "habilitar_aliq_icms")	
	@DinamycReportMethods(name = "Habilitar Aliquota ICMS")
	public Short getHabilitarAliqIcms() {
		return habilitarAliqIcms;
	}

	public void setHabilitarAliqIcms(Short habilitarAliqIcms) {
		this.habilitarAliqIcms = habilitarAliqIcms;
	}	

	@Column(name = "calcular_icms_simples")
	@DinamycReportMethods(name = "Calcular ICMS Simples")
	public Short getCalcularIcmsSimples() {
		return calcularIcmsSimples;
	}

	public void setCalcularIcmsSimples(Short calcularIcmsSimples) {
		this.calcularIcmsSimples = calcularIcmsSimples;
	}

	@Column(name = "icms_dispensado_desconto")
	@DinamycReportMethods(name = "ICMS Dispensado Desconto")
	public Short getIcmsDispensadoDesconto() {
		return icmsDispensadoDesconto;
	}

	public void setIcmsDispensadoDesconto(Short icmsDispensadoDesconto) {
		this.icmsDispensadoDesconto = icmsDispensadoDesconto;
	}	
	
	@Column(name = "calcular_diferenca_aliquota")
	@DinamycReportMethods(name = "Calcular Diferenca Aliquota")
	public Short getCalcularDiferencaAliquota() {
		return calcularDiferencaAliquota;
	}

	public void setCalcularDiferencaAliquota(Short calcularDiferencaAliquota) {
		this.calcularDiferencaAliquota = calcularDiferencaAliquota;
	}

	@Column(name = "RECUPERA_TRIBUTO_ICMS")
	@DinamycReportMethods(name = "Recupera Tributo ICMS")
	public Short getRecuperarTributosIcms() {
		return recuperarTributosIcms;
	}

	public void setRecuperarTributosIcms(Short recuperarTributosIcms) {
		this.recuperarTributosIcms = recuperarTributosIcms;
	}

	@Column(name = "TIPO_ALIQUOTA_ICMS")
	@DinamycReportMethods(name = "Tipo Aliquota ICMS")
	public Short getTipoAliquotaIcms() {
		return tipoAliquotaIcms;
	}

	public void setTipoAliquotaIcms(Short tipoAliquotaIcms) {
		this.tipoAliquotaIcms = tipoAliquotaIcms;
	}

	@Column(name = "ALIQUOTA_ICMS", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Aliquota ICMS")
	public Double getAliquotaIcms() {
		return aliquotaIcms;
	}

	public void setAliquotaIcms(Double aliquotaIcms) {
		this.aliquotaIcms = aliquotaIcms;
	}

	@Column(name = "REDUCAO_BASE_CALC_ICMS", scale = 15, precision = 4)
	@DinamycReportMethods(name = "Reducao Base Calculo ICMS")
	public Double getReducaoBaseCalcIcms() {
		return reducaoBaseCalcIcms;
	}

	public void setReducaoBaseCalcIcms(Double reducaoBaseCalcIcms) {
		this.reducaoBaseCalcIcms = reducaoBaseCalcIcms;
	}
	
	@Column(name = "CALCULAR_ICMS_ST_CLIENTE")
	@DinamycReportMethods(name = "Calcular ICMS ST Cliente")
	public Short getCalcularIcmsStCliente() {
		return calcularIcmsStCliente;
	}

	public void setCalcularIcmsStCliente(Short calcularIcmsStCliente) {
		this.calcularIcmsStCliente = calcularIcmsStCliente;
	}

	@Column(name = "TIPO_TRIBUTACAO_ICMS_ST")
	@DinamycReportMethods(name = "Tipo Tributacao ICMS ST")
	public Short getTipoTributacaoIcmsSt() {
		return tipoTributacaoIcmsSt;
	}

	public void setTipoTributacaoIcmsSt(Short tipoTributacaoIcmsSt) {
		this.tipoTributacaoIcmsSt = tipoTributacaoIcmsSt;
	}

	/**
	 * Eager fetch: the category is loaded together with the model. It has a search path but no
	 * report annotation, so reports do not list it.
	 */
	@ManyToOne(targetEntity = CategoriaSt.class, fetch=FetchType.EAGER)
	@JoinColumn(name="ID_CATEGORIA_ST")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "categoriaST.nome", name = "Categoria ST") })
	@ForeignKey(name="FK_MODELO_FISCAL_ICMS_CATEG_ST")
	public CategoriaSt getCategoriaST() {
		return categoriaST;
	}

	public void setCategoriaST(CategoriaSt categoriaST) {
		this.categoriaST = categoriaST;
	}
	
	/**
	 * Eager as well, so loading a model always brings its ICMS ST modality too; the search entry
	 * points at the association itself and not at one of its properties.
	 */
	@ManyToOne(targetEntity = ModalidadeIcmsSt.class, fetch=FetchType.EAGER)
	@JoinColumn(name="ID_MODALIDADE_ICMS_ST")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "modalidadeIcmsSt", name = "Modalidade ICMSST") })
	@DinamycReportMethods(name = "Modalidade ICMS ST")
	@ForeignKey(name="FK_MODELO_FISCAL_ICMS_MOD_ST")
	public ModalidadeIcmsSt getModalidadeIcmsSt() {
		return modalidadeIcmsSt;
	}

	public void setModalidadeIcmsSt(ModalidadeIcmsSt modalidadeIcmsSt) {
		this.modalidadeIcmsSt = modalidadeIcmsSt;
	}

	/**
	 * Whatever value is stored here overrides the initial 1 from the field declaration when an
	 * existing row is loaded.
	 */
	@Column(name = "ativo")
	@DinamycReportMethods(name = "Ativo(0-Não 1-Sim)")
	public Short getAtivo() {
		return ativo;
	}

	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}	

	/**
	 * The constructor's default of 0 means a new model starts on the entrada side, according to
	 * the search label's 0/1 legend.
	 */
	@Column(name = "entrada_saida")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "entradaSaida", name = "Entrada/Saida (0-Entrada / 1-Saída)") })
	@DinamycReportMethods(name = "Entrada/Saida")	
	public Short getEntradaSaida() {
		return entradaSaida;
	}

	public void setEntradaSaida(Short entradaSaida) {
		this.entradaSaida = entradaSaida;
	}
	
	/**
	 * JPA optimistic-lock column: the provider updates this timestamp on each update and compares
	 * it in the update's WHERE clause, so saving an instance with a stale value fails instead of
	 * silently overwriting another user's change. Setting it by hand changes the version that gets
	 * checked.
	 */
	@Version
	@Column(name = "data_atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * The zero defaults apply only to new objects. When a row is loaded, the provider calls this
	 * constructor and then each setter with the stored values, including nulls. Relationships,
	 * descricao, id and version stay null, and so do most of the later-declared fields, such as
	 * naoCalcularFCP and the tipo codes. Only incluirIcmsDesonerado and percentualDiferimento get
	 * field-initializer defaults.
	 */
	public ModeloFiscalIcms() {
		this.modoDifAliquota = (short) 0;
		this.ipiCompoeBCDifAliquota = (short) 0;
		this.reducaoBaseCalcIcmsST = 0d;
		this.habilitarAliqIcms = (short) 0;
		this.calcularIcmsSimples = (short) 0;
		this.icmsDispensadoDesconto = (short) 0;
		this.calcularDiferencaAliquota = (short) 0;
		this.recuperarTributosIcms = (short) 0;
		this.tipoAliquotaIcms = (short) 0;
		this.aliquotaIcms = 0d;
		this.reducaoBaseCalcIcms = 0d;
		this.calcularIcmsStCliente = (short) 0;
		this.tipoTributacaoIcmsSt = (short) 0;
		this.entradaSaida = (short) 0;
		this.incluiFrete = (short) 0;
		this.incluiDespAcess = (short) 0;
		this.incluiSeguro = (short) 0;
		this.incluiDesconto = (short) 0;
		this.incluiFreteST = (short) 0;
		this.incluiDespAcessST = (short) 0;
		this.incluiSeguroST = (short) 0;
		this.incluiDescontoST = (short) 0;
		this.incluiIPIST = (short) 0;
	}

	/**
	 * With no description, falls back to Object.toString, which is the class name plus the hex of
	 * this class's id-based hashCode; for id 5 that hex is 27a (decimal 634).
	 */
	public String toString() {
		return this.getDescricao() != null ? this.getDescricao().toString() : super.toString();
	}

	/**
	 * The instanceof test lets Hibernate proxy subclasses of this entity compare equal to loaded
	 * instances, and the id is read through the getter so a proxy answers without being
	 * initialised in the usual case.
	 */
	public boolean equals(Object other) {
		if (!(other instanceof ModeloFiscalIcms)) {
			return false;
		}
		// If either side has no id yet, it falls back to reference identity: two unsaved models
		// with the same data are unequal, and an unsaved model equals only itself.
		if (this.getIdentificador() == null || ((ModeloFiscalIcms) other).getIdentificador() == null) {
			return super.equals(other);
		}
		ModeloFiscalIcms castOther = (ModeloFiscalIcms) other;
		// Both ids are present, so only they decide: a model with id 5 equals any other instance
		// or proxy with id 5, whatever its other fields hold.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * HashCodeBuilder starts at 17 and multiplies by 37, so a null id gives 629 and id 5 gives 629
	 * + 5 = 634. The hash therefore changes when persisting assigns the id, so an unsaved instance
	 * stored in a HashSet or HashMap key before saving can no longer be found there afterwards.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	
	@Column(name = "inclui_frete")
	@DinamycReportMethods(name = "Incluir Frete")	
	public Short getIncluiFrete() {
		return incluiFrete;
	}

	public void setIncluiFrete(Short incluiFrete) {
		this.incluiFrete = incluiFrete;
	}	

	@Column(name = "inclui_despacess")
	@DinamycReportMethods(name = "Incluir Desp Acessorias")	
	public Short getIncluiDespAcess() {
		return incluiDespAcess;
	}

	public void setIncluiDespAcess(Short incluiDespAcess) {
		this.incluiDespAcess = incluiDespAcess;
	}

	@Column(name = "inclui_seguro")
	@DinamycReportMethods(name = "Incluir Seguro")		
	public Short getIncluiSeguro() {
		return incluiSeguro;
	}

	public void setIncluiSeguro(Short incluiSeguro) {
		this.incluiSeguro = incluiSeguro;
	}

	@Column(name = "inclui_desconto")
	@DinamycReportMethods(name = "Incluir Desconto")		
	public Short getIncluiDesconto() {
		return incluiDesconto;
	}

	public void setIncluiDesconto(Short incluiDesconto) {
		this.incluiDesconto = incluiDesconto;
	}
	
	/**
	 * Declared nullable = false, which is why the field initializer supplies 0 rather than leaving
	 * new instances null.
	 */
	@Column(name = "indice_calc_importacao", scale = 15, precision = 4, nullable = false)
	@DinamycReportMethods(name = "Indice Calculo Importacao")
	public Double getIndiceCalcImportacao() {
		return indiceCalcImportacao;
	}

	public void setIndiceCalcImportacao(Double indiceCalcImportacao) {
		this.indiceCalcImportacao = indiceCalcImportacao;
	}

	/**
	 * Lazy, with no search annotation, so it appears only in reports, and reading it outside an
	 * open session follows the same proxy rules as the other lazy links.
	 */
	@ManyToOne(targetEntity = MotivoDesoneracaoIcms.class, fetch=FetchType.LAZY)
	@JoinColumn(name="ID_MOTIVO_DESONERACAO_ICMS")
	@DinamycReportMethods(name = "Motivo Desoneracao Icms")
	@ForeignKey(name="FK_MODELO_FISCAL_ICMS_MOT_DE")
	public MotivoDesoneracaoIcms getMotivoDesoneracaoIcms() {
		return motivoDesoneracaoIcms;
	}

	public void setMotivoDesoneracaoIcms(MotivoDesoneracaoIcms motivoDesoneracaoIcms) {
		this.motivoDesoneracaoIcms = motivoDesoneracaoIcms;
	}

	/**
	 * The ST inclusion flags mirror incluiFrete, incluiDespAcess, incluiSeguro and incluiDesconto
	 * as separate columns, and the constructor starts them all at 0.
	 */
	@Column(name = "inclui_frete_st")
	@DinamycReportMethods(name = "Incluir frete ST")	
	public Short getIncluiFreteST() {
		return incluiFreteST;
	}

	public void setIncluiFreteST(Short incluiFreteST) {
		this.incluiFreteST = incluiFreteST;
	}	

	@Column(name = "inclui_desp_acess_st")
	@DinamycReportMethods(name = "Incluir Desp Acess ST")	
	public Short getIncluiDespAcessST() {
		return incluiDespAcessST;
	}

	public void setIncluiDespAcessST(Short incluiDespAcessST) {
		this.incluiDespAcessST = incluiDespAcessST;
	}

	@Column(name = "inclui_seguro_st")
	@DinamycReportMethods(name = "Incluir Seguro ST")		
	public Short getIncluiSeguroST() {
		return incluiSeguroST;
	}

	public void setIncluiSeguroST(Short incluiSeguroST) {
		this.incluiSeguroST = incluiSeguroST;
	}

	@Column(name = "inclui_desconto_st")
	@DinamycReportMethods(name = "Incluir Desconto ST")		
	public Short getIncluiDescontoST() {
		return incluiDescontoST;
	}

	public void setIncluiDescontoST(Short incluiDescontoST) {
		this.incluiDescontoST = incluiDescontoST;
	}
	
	@Column(name = "inclui_ipi_st")
	@DinamycReportMethods(name = "Incluir IPI ST")		
	public Short getIncluiIPIST() {
		return incluiIPIST;
	}

	public void setIncluiIPIST(Short incluiIPIST) {
		this.incluiIPIST = incluiIPIST;
	}
	
	/**
	 * The constructor's default of 0 selects the destination-based mode described on the field.
	 */
	@Column(name = "modo_dif_aliquota")
	@DinamycReportMethods(name = "Modo Diferenca Aliquota")
	public Short getModoDifAliquota() {
		return modoDifAliquota;
	}
	
	public void setModoDifAliquota(Short modoDifAliquota) {
		this.modoDifAliquota = modoDifAliquota;
	}
	
	/**
	 * Starts at 0 from the constructor, so by the field's legend IPI is left out of the
	 * difference-of-rate base unless it is set to 1.
	 */
	@Column(name = "ipi_compoe_bc_dif_aliq")
	@DinamycReportMethods(name = "IPI compoe BC Diferenca Aliquota")
	public Short getIpiCompoeBCDifAliquota() {
		return ipiCompoeBCDifAliquota;
	}

	public void setIpiCompoeBCDifAliquota(Short ipiCompoeBCDifAliquota) {
		this.ipiCompoeBCDifAliquota = ipiCompoeBCDifAliquota;
	}
	
	@Column(name = "REDUCAO_BASE_CALC_ICMS_ST", scale = 15, precision = 4, nullable = false)
	@DinamycReportMethods(name = "Reducao Base Calculo ICMS ST")
	public Double getReducaoBaseCalcIcmsST() {
		return reducaoBaseCalcIcmsST;
	}
	
	public void setReducaoBaseCalcIcmsST(Double reducaoBaseCalcIcmsST) {
		this.reducaoBaseCalcIcmsST = reducaoBaseCalcIcmsST;
	}			
	

	/**
	 * Declared after the methods but mapped like the rest, since property access goes through the
	 * getters below. Apart from the two fields with initializers, all of these are null on a new
	 * instance because the constructor does not touch them.
	 */
	private Short calcularIcmsPresumidoST;
	private String codigoTributacaoDia;
	private Short incluiDespAcessCalcRed;
	/**
	 * The only Short flag in this later group with a default, so new models store 0 for this
	 * column instead of null.
	 */
	private Short incluirIcmsDesonerado = 0;
	private Short naoCalcularFCP;
	/**
	 * Defaults to 0.0; its column declares two decimal places, unlike the four declared for the
	 * reduction percentages.
	 */
	private Double percentualDiferimento = 0.0;
	private Short tipoBaseCalculoDifal;
	private Short tipoCalculoDifal;
	private Short tipoPercDiferimento;
	private Short tipoPercReducaoBaseCalcIcms;
	private String codBeneficioFiscal;
	private Short tipoCodBeneficioFiscal;

	@Column(name = "CALCULAR_ICMS_PRESUMIDO_ST")
	@DinamycReportMethods(name = "Calcular Icms Presumido ST")
	public Short getCalcularIcmsPresumidoST() {
		return calcularIcmsPresumidoST;
	}

	public void setCalcularIcmsPresumidoST(Short calcularIcmsPresumidoST) {
		this.calcularIcmsPresumidoST = calcularIcmsPresumidoST;
	}

	/**
	 * Free text limited to 100 characters by the column length.
	 */
	@Column(name = "CODIGO_TRIBUTACAO_DIA", length = 100)
	@DinamycReportMethods(name = "Codigo Tributacao Dia")
	public String getCodigoTributacaoDia() {
		return codigoTributacaoDia;
	}

	public void setCodigoTributacaoDia(String codigoTributacaoDia) {
		this.codigoTributacaoDia = codigoTributacaoDia;
	}

	@Column(name = "INCLUI_DESP_ACESS_CALC_RED")
	@DinamycReportMethods(name = "Inclui Desp Acess Calc Red")
	public Short getIncluiDespAcessCalcRed() {
		return incluiDespAcessCalcRed;
	}

	public void setIncluiDespAcessCalcRed(Short incluiDespAcessCalcRed) {
		this.incluiDespAcessCalcRed = incluiDespAcessCalcRed;
	}

	@Column(name = "INCLUIR_ICMS_DESONERADO")
	@DinamycReportMethods(name = "Incluir Icms Desonerado")
	public Short getIncluirIcmsDesonerado() {
		return incluirIcmsDesonerado;
	}

	public void setIncluirIcmsDesonerado(Short incluirIcmsDesonerado) {
		this.incluirIcmsDesonerado = incluirIcmsDesonerado;
	}

	@Column(name = "NAO_CALCULAR_FCP")
	@DinamycReportMethods(name = "Nao Calcular FCP")
	public Short getNaoCalcularFCP() {
		return naoCalcularFCP;
	}

	public void setNaoCalcularFCP(Short naoCalcularFCP) {
		this.naoCalcularFCP = naoCalcularFCP;
	}

	@Column(name = "PERCENTUAL_DIFERIMENTO", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Percentual Diferimento")
	public Double getPercentualDiferimento() {
		return percentualDiferimento;
	}

	public void setPercentualDiferimento(Double percentualDiferimento) {
		this.percentualDiferimento = percentualDiferimento;
	}

	@Column(name = "TIPO_BASE_CALCULO_DIFAL")
	@DinamycReportMethods(name = "Tipo Base Calculo Difal")
	public Short getTipoBaseCalculoDifal() {
		return tipoBaseCalculoDifal;
	}

	public void setTipoBaseCalculoDifal(Short tipoBaseCalculoDifal) {
		this.tipoBaseCalculoDifal = tipoBaseCalculoDifal;
	}

	@Column(name = "TIPO_CALCULO_DIFAL")
	@DinamycReportMethods(name = "Tipo Calculo Difal")
	public Short getTipoCalculoDifal() {
		return tipoCalculoDifal;
	}

	public void setTipoCalculoDifal(Short tipoCalculoDifal) {
		this.tipoCalculoDifal = tipoCalculoDifal;
	}

	@Column(name = "TIPO_PERC_DIFERIMENTO")
	@DinamycReportMethods(name = "Tipo Perc Diferimento")
	public Short getTipoPercDiferimento() {
		return tipoPercDiferimento;
	}

	public void setTipoPercDiferimento(Short tipoPercDiferimento) {
		this.tipoPercDiferimento = tipoPercDiferimento;
	}

	@Column(name = "TIPO_PERC_REDUC_BASE_CALC_ICMS")
	@DinamycReportMethods(name = "Tipo Perc Reducao Base Calc Icms")
	public Short getTipoPercReducaoBaseCalcIcms() {
		return tipoPercReducaoBaseCalcIcms;
	}

	public void setTipoPercReducaoBaseCalcIcms(Short tipoPercReducaoBaseCalcIcms) {
		this.tipoPercReducaoBaseCalcIcms = tipoPercReducaoBaseCalcIcms;
	}

	/**
	 * Has no search or report annotation, so this code and its type are only persisted and are not
	 * offered in searches or reports.
	 */
	@Column(name = "COD_BENEFICIO_FISCAL")
	public String getCodBeneficioFiscal() {
		return codBeneficioFiscal;
	}

	public void setCodBeneficioFiscal(String codBeneficioFiscal) {
		this.codBeneficioFiscal = codBeneficioFiscal;
	}

	/**
	 * Stored as a plain Short code next to codBeneficioFiscal; null on new instances, since
	 * neither the constructor nor an initializer sets it.
	 */
	@Column(name = "TIPO_COD_BENEFICIO_FISCAL")
	public Short getTipoCodBeneficioFiscal() {
		return tipoCodBeneficioFiscal;
	}

	public void setTipoCodBeneficioFiscal(Short tipoCodBeneficioFiscal) {
		this.tipoCodBeneficioFiscal = tipoCodBeneficioFiscal;
	}
}
