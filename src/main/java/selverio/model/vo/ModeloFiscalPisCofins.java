/*
 * Maps MODELO_FISCAL_PIS_COFINS to a JPA entity describing how PIS and COFINS apply. It links an
 * IncidenciaPisCofins and a NaturezaBCCredito lazily, and it holds PIS and COFINS types, rates for
 * the normal and St variants, minimum values, and Short flags for what enters the base. As in the
 * IPI model, the mappings sit on getters, the dataAtualizacao timestamp versions each row, and
 * equality rests on the sequence-assigned identifier. State starts in two places: the constructor
 * zeroes the first group of flags and minimums, and the later field initializers zero the rates
 * and three incluir flags. The calcular and tipoAliquota fields declared with them start null.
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
@Table(name = "MODELO_FISCAL_PIS_COFINS")
@QueryClassFinder(name = "Modelo Fiscal Pis/Cofins")
@DinamycReportClass(name = "Modelo Fiscal Pis/Cofins")
public class ModeloFiscalPisCofins implements Serializable {

	/**
	 * Filled from the GEN_MODELO_FISCAL_PIS_COFINS sequence on persist; while it is null, equals
	 * uses reference identity and hashCode returns the hash of a null identifier.
	 */
	private Long identificador;
	private String descricao;
	private IncidenciaPisCofins incidenciaPisCofins;
	private Short tipoPis;
	private Short tipoCofins;
	private Timestamp dataAtualizacao;
	/**
	 * Initialized to 1 and not touched by the constructor, unlike the Short flags the constructor
	 * sets to 0.
	 */
	private Short ativo = 1;
	private Short incluiFrete;
	private Short incluiDespAcess;
	private Short incluiSeguro;
	private Short incluiDesconto;
	private Short entradaSaida;
	/**
	 * Both minimums start at 0 from the constructor, but only the COFINS column is declared
	 * not-null.
	 */
	private Double valorMinimoPis;
	private Double valorMinimoCofins;
	private Short abaterValorIcms;

	/**
	 * Runs after every field initializer in the class, including those written below the getters,
	 * so when it ends the rates declared further down already hold 0.0.
	 */
	public ModeloFiscalPisCofins() {
		this.tipoPis = 0;
		this.tipoCofins = 0;
		this.incluiFrete = 0;
		this.incluiDespAcess = 0;
		this.incluiSeguro = 0;
		this.incluiDesconto = 0;
		this.entradaSaida = 0;
		this.valorMinimoPis = 0D;
		this.valorMinimoCofins = 0D;
		this.abaterValorIcms = 0;
	}

	@Id
	@Column(name = "ID_MODELO_FISCAL_PIS_COFINS")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_MODELO_FISCAL_PIS_COFINS")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Modelo Fiscal Pis/Cofins")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "descricao", length = 200)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao") })
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Lazily fetched, so the incidence is loaded on first access inside an open session; the
	 * finder entries walk into it by incidenciaPisCofins.descricao and incidenciaPisCofins.codigo.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_incidencia_pis_cofins")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "incidenciaPisCofins.descricao", name = "Incidência Pis/Cofins"),
			@QueryFieldFinder(field = "incidenciaPisCofins.codigo", name = "Código Incidência Pis/Cofins") })
	@DinamycReportMethods(name = "Incidência Pis/Cofins")
	@ForeignKey(name="FK_MODELO_FISCAL_PIS_COFINS_INC")
	public IncidenciaPisCofins getIncidenciaPisCofins() {
		return incidenciaPisCofins;
	}

	public void setIncidenciaPisCofins(IncidenciaPisCofins incidenciaPisCofins) {
		this.incidenciaPisCofins = incidenciaPisCofins;
	}

	@Column(name = "tipo_pis")
	@DinamycReportMethods(name = "Tipo Pis")
	public Short getTipoPis() {
		return tipoPis;
	}
	public void setTipoPis(Short tipoPis) {
		this.tipoPis = tipoPis;
	}
	
	@Column(name = "tipo_cofins")
	@DinamycReportMethods(name = "Tipo Cofins")
	public Short getTipoCofins() {
		return tipoCofins;
	}

	public void setTipoCofins(Short tipoCofins) {
		this.tipoCofins = tipoCofins;
	}

	/**
	 * Optimistic-lock version: the provider updates this timestamp on every write and rejects an
	 * update whose timestamp no longer matches the stored row.
	 */
	@Version
	@Column(name = "data_atualizacao")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	@Override
	public String toString() {
		return getDescricao() != null ? getDescricao().toString() : super.toString();
	}

	/**
	 * Identifiers decide equality only when both are present; if either is null the result is
	 * reference identity, so an unsaved instance equals only itself.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ModeloFiscalPisCofins)) {
			return false;
		}
		if (getIdentificador() != null && ((ModeloFiscalPisCofins) other).getIdentificador() != null) {

			ModeloFiscalPisCofins castOther = (ModeloFiscalPisCofins) other;
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		} else
			return super.equals(other);
	}

	/**
	 * Depends only on the identifier, so the value changes when the id is first assigned on save.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Column(name = "ativo")
	@DinamycReportMethods(name = "Ativo(0-Não 1-Sim)")
	public Short getAtivo() {
		return ativo;
	}

	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}

	@Column(name = "entrada_saida")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "entradaSaida", name = "Entrada/Saida (0-Entrada / 1-Saída)") })
	@DinamycReportMethods(name = "Entrada/Saida")
	public Short getEntradaSaida() {
		return entradaSaida;
	}

	public void setEntradaSaida(Short entradaSaida) {
		this.entradaSaida = entradaSaida;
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
	 * Nullable column, unlike valor_minimo_cofins below, so the PIS minimum can be stored as null
	 * if it is set that way after construction.
	 */
	@Column(name = "valor_minimo_pis",scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Minimo Pis")
	public Double getValorMinimoPis() {
		return valorMinimoPis;
	}

	public void setValorMinimoPis(Double valorMinimoPis) {
		this.valorMinimoPis = valorMinimoPis;
	}

	/**
	 * Declared not-null; the constructor's 0D means a fresh entity already satisfies it.
	 */
	@Column(name = "valor_minimo_cofins",scale = 15, precision = 2,nullable = false)
	@DinamycReportMethods(name = "Valor Minimo Cofins")
	public Double getValorMinimoCofins() {
		return valorMinimoCofins;
	}

	public void setValorMinimoCofins(Double valorMinimoCofins) {
		this.valorMinimoCofins = valorMinimoCofins;
	}

	@Column(name = "abater_valor_icms")
	@DinamycReportMethods(name = "Abater Valor Icms na BC Pis/Cofins")
	public Short getAbaterValorIcms() {
		return abaterValorIcms;
	}

	public void setAbaterValorIcms(Short abaterValorIcms) {
		this.abaterValorIcms = abaterValorIcms;
	}

	/**
	 * Declared below the accessors but still initialized before the constructor body, since Java
	 * runs field initializers in textual order ahead of it: a new entity starts with all four
	 * rates at 0.0.
	 */
	private Double aliquotaCofins = 0.0;
	private Double aliquotaCofinsSt = 0.0;
	private Double aliquotaPis = 0.0;
	private Double aliquotaPisSt = 0.0;
	/**
	 * The four calcular flags have no initializer and the constructor does not set them, so they
	 * stay null until assigned; code that unboxes them to short must handle null first.
	 */
	private Short calcularCofinsNormal;
	private Short calcularCofinsSt;
	private Short calcularPisNormal;
	private Short calcularPisSt;
	/**
	 * These three flags start at 0 through their initializers rather than through the constructor.
	 */
	private Short incluirIcmsDesonerado = 0;
	private Short incluirIcmsSemAproveitamento = 0;
	private Short incluirIpiObservacao = 0;
	private NaturezaBCCredito naturezaBCCredito;
	/**
	 * Both tipoAliquota fields also start null, unlike tipoPis and tipoCofins, which the
	 * constructor sets to 0.
	 */
	private Short tipoAliquotaPisCofins;
	private Short tipoAliquotaPisCofinsSt;

	/**
	 * Precision 15 with scale 2 gives the column two decimal places: a rate of 7.65 fits exactly,
	 * while 7.654 has one digit more than the column keeps.
	 */
	@Column(name = "ALIQUOTA_COFINS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Aliquota Cofins")
	public Double getAliquotaCofins() {
		return aliquotaCofins;
	}

	public void setAliquotaCofins(Double aliquotaCofins) {
		this.aliquotaCofins = aliquotaCofins;
	}

	@Column(name = "ALIQUOTA_COFINS_ST", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Aliquota Cofins St")
	public Double getAliquotaCofinsSt() {
		return aliquotaCofinsSt;
	}

	public void setAliquotaCofinsSt(Double aliquotaCofinsSt) {
		this.aliquotaCofinsSt = aliquotaCofinsSt;
	}

	@Column(name = "ALIQUOTA_PIS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Aliquota Pis")
	public Double getAliquotaPis() {
		return aliquotaPis;
	}

	public void setAliquotaPis(Double aliquotaPis) {
		this.aliquotaPis = aliquotaPis;
	}

	@Column(name = "ALIQUOTA_PIS_ST", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Aliquota Pis St")
	public Double getAliquotaPisSt() {
		return aliquotaPisSt;
	}

	public void setAliquotaPisSt(Double aliquotaPisSt) {
		this.aliquotaPisSt = aliquotaPisSt;
	}

	@Column(name = "CALCULAR_COFINS_NORMAL")
	@DinamycReportMethods(name = "Calcular Cofins Normal")
	public Short getCalcularCofinsNormal() {
		return calcularCofinsNormal;
	}

	public void setCalcularCofinsNormal(Short calcularCofinsNormal) {
		this.calcularCofinsNormal = calcularCofinsNormal;
	}

	@Column(name = "CALCULAR_COFINS_ST")
	@DinamycReportMethods(name = "Calcular Cofins St")
	public Short getCalcularCofinsSt() {
		return calcularCofinsSt;
	}

	public void setCalcularCofinsSt(Short calcularCofinsSt) {
		this.calcularCofinsSt = calcularCofinsSt;
	}

	@Column(name = "CALCULAR_PIS_NORMAL")
	@DinamycReportMethods(name = "Calcular Pis Normal")
	public Short getCalcularPisNormal() {
		return calcularPisNormal;
	}

	public void setCalcularPisNormal(Short calcularPisNormal) {
		this.calcularPisNormal = calcularPisNormal;
	}

	@Column(name = "CALCULAR_PIS_ST")
	@DinamycReportMethods(name = "Calcular Pis St")
	public Short getCalcularPisSt() {
		return calcularPisSt;
	}

	public void setCalcularPisSt(Short calcularPisSt) {
		this.calcularPisSt = calcularPisSt;
	}

	@Column(name = "INCLUIR_ICMS_DESONERADO")
	@DinamycReportMethods(name = "Incluir Icms Desonerado")
	public Short getIncluirIcmsDesonerado() {
		return incluirIcmsDesonerado;
	}

	public void setIncluirIcmsDesonerado(Short incluirIcmsDesonerado) {
		this.incluirIcmsDesonerado = incluirIcmsDesonerado;
	}

	@Column(name = "INCLUIR_ICMS_SEM_APROVEITAMENTO")
	@DinamycReportMethods(name = "Incluir Icms Sem Aproveitamento")
	public Short getIncluirIcmsSemAproveitamento() {
		return incluirIcmsSemAproveitamento;
	}

	public void setIncluirIcmsSemAproveitamento(Short incluirIcmsSemAproveitamento) {
		this.incluirIcmsSemAproveitamento = incluirIcmsSemAproveitamento;
	}

	@Column(name = "INCLUIR_IPI_OBSERVACAO")
	@DinamycReportMethods(name = "Incluir Ipi Observacao")
	public Short getIncluirIpiObservacao() {
		return incluirIpiObservacao;
	}

	public void setIncluirIpiObservacao(Short incluirIpiObservacao) {
		this.incluirIpiObservacao = incluirIpiObservacao;
	}

	/**
	 * Lazy link joined by ID_NATUREZA_BC_CREDITO; it starts null and, once set, is loaded on first
	 * access within an open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_NATUREZA_BC_CREDITO")
	@ForeignKey(name = "FK_MOD_FIS_PIS_COF_NAT_BC_CREDI")
	@DinamycReportMethods(name = "Natureza BCCredito")
	public NaturezaBCCredito getNaturezaBCCredito() {
		return naturezaBCCredito;
	}

	public void setNaturezaBCCredito(NaturezaBCCredito naturezaBCCredito) {
		this.naturezaBCCredito = naturezaBCCredito;
	}

	@Column(name = "TIPO_ALIQUOTA_PIS_COFINS")
	@DinamycReportMethods(name = "Tipo Aliquota Pis Cofins")
	public Short getTipoAliquotaPisCofins() {
		return tipoAliquotaPisCofins;
	}

	public void setTipoAliquotaPisCofins(Short tipoAliquotaPisCofins) {
		this.tipoAliquotaPisCofins = tipoAliquotaPisCofins;
	}

	@Column(name = "TIPO_ALIQUOTA_PIS_COFINS_ST")
	@DinamycReportMethods(name = "Tipo Aliquota Pis Cofins St")
	public Short getTipoAliquotaPisCofinsSt() {
		return tipoAliquotaPisCofinsSt;
	}

	public void setTipoAliquotaPisCofinsSt(Short tipoAliquotaPisCofinsSt) {
		this.tipoAliquotaPisCofinsSt = tipoAliquotaPisCofinsSt;
	}
}
