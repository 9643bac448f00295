/*
 * Maps one row of table SECF_outras_inf_lucro_real as a JPA entity linked one-to-one to a SpedEcf
 * through id_sped_ecf. It holds eleven Double amounts and two Short indicators, all defaulting to
 * zero. Annotations sit on the getters, so JPA reads and writes state through these accessors, and
 * each getter carries a DinamycReportMethods label. equals, hashCode and toString all derive from
 * identificador, which is compared by value only when both instances have one.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

/**
 * Serializable without a declared serialVersionUID, so the computed value shifts whenever members
 * are added or removed.
 */
@Entity
@Table(name = "SECF_outras_inf_lucro_real")
@QueryClassFinder(name = "Sped ECF - Outras Informacoes Lucro Real")
@DinamycReportClass(name = "Sped ECF - Outras Informacoes Lucro Real")
public class SecfOutrasInformacoesLucroReal implements Serializable {

	/**
	 * Stays null until a save draws a value from sequence GEN_SECF_outras_inf_lucro_real.
	 */
	private Long identificador;
	/**
	 * Amounts default to 0.0 on construction; none of their columns is declared not null here, so
	 * a null passed to a setter can also be stored.
	 */
	private Double valorAquisicaoMaquina = 0.0;
	private Double valorDoacaoCrianca = 0.0;
	private Double valorDoacaoIdoso = 0.0;
	private Double valorAquisicaoImobilizado = 0.0;
	private Double valorBaixaImobilizado = 0.0;
	private Double valorIncentivoInicioPeriodo = 0.0;
	private Double valorIncentivoFimPeriodo = 0.0;
	private Double valorCsllDepreciacaoInicio = 0.0;
	private Double valorCambioIsencaoIof = 0.0;
	private Double valorFolhaAliquotaReduzida = 0.0;
	private Double valorAliquotaReduzida = 0.0;
	/**
	 * Stored as numeric codes; nothing in this class restricts which Short values are accepted.
	 */
	private Short indicadorAlteracaoCapital = 0;
	private Short indicadorBCNegativaCsll = 0;
	/**
	 * Owning side of the one-to-one link: the join column id_sped_ecf, set up on getSpedEcf, lives
	 * in this entity's table.
	 */
	private SpedEcf spedEcf;

	/**
	 * Kept for JPA, which instantiates the entity through a no-argument constructor when loading
	 * rows.
	 */
	public SecfOutrasInformacoesLucroReal() {

	}

	@Id
	@Column(name = "ID_SECF_outras_inf_lucro_real", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_SECF_outras_inf_lucro_real")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "vr_aquis_maquina", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Aquisicao Maquina")
	public Double getValorAquisicaoMaquina() {
		return valorAquisicaoMaquina;
	}

	public void setValorAquisicaoMaquina(Double valorAquisicaoMaquina) {
		this.valorAquisicaoMaquina = valorAquisicaoMaquina;
	}

	@Column(name = "vr_doacao_crianca", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Doacao Crianca")
	public Double getValorDoacaoCrianca() {
		return valorDoacaoCrianca;
	}

	public void setValorDoacaoCrianca(Double valorDoacaoCrianca) {
		this.valorDoacaoCrianca = valorDoacaoCrianca;
	}

	@Column(name = "vr_doacao_idoso", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Doacao Idoso")
	public Double getValorDoacaoIdoso() {
		return valorDoacaoIdoso;
	}

	public void setValorDoacaoIdoso(Double valorDoacaoIdoso) {
		this.valorDoacaoIdoso = valorDoacaoIdoso;
	}

	@Column(name = "vr_aquis_imobilizado", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Aquisicao Imobilizado")
	public Double getValorAquisicaoImobilizado() {
		return valorAquisicaoImobilizado;
	}

	public void setValorAquisicaoImobilizado(Double valorAquisicaoImobilizado) {
		this.valorAquisicaoImobilizado = valorAquisicaoImobilizado;
	}

	@Column(name = "vr_baixa_imobilizado", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Baixa Imobilizado")
	public Double getValorBaixaImobilizado() {
		return valorBaixaImobilizado;
	}

	public void setValorBaixaImobilizado(Double valorBaixaImobilizado) {
		this.valorBaixaImobilizado = valorBaixaImobilizado;
	}

	@Column(name = "vr_incentivo_inicio_per", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Incentivo Inicio Periodo")
	public Double getValorIncentivoInicioPeriodo() {
		return valorIncentivoInicioPeriodo;
	}

	public void setValorIncentivoInicioPeriodo(Double valorIncentivoInicioPeriodo) {
		this.valorIncentivoInicioPeriodo = valorIncentivoInicioPeriodo;
	}

	@Column(name = "vr_incentivo_fim_per", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Incentivo Fim Periodo")
	public Double getValorIncentivoFimPeriodo() {
		return valorIncentivoFimPeriodo;
	}

	public void setValorIncentivoFimPeriodo(Double valorIncentivoFimPeriodo) {
		this.valorIncentivoFimPeriodo = valorIncentivoFimPeriodo;
	}

	@Column(name = "vr_csll_depreciacao", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor CLSS Depreciacao Inicio Periodo")
	public Double getValorCsllDepreciacaoInicio() {
		return valorCsllDepreciacaoInicio;
	}

	public void setValorCsllDepreciacaoInicio(Double valorCsllDepreciacaoInicio) {
		this.valorCsllDepreciacaoInicio = valorCsllDepreciacaoInicio;
	}

	@Column(name = "vr_cambio_isencao_iof", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Cambio Isenção IOF")
	public Double getValorCambioIsencaoIof() {
		return valorCambioIsencaoIof;
	}

	public void setValorCambioIsencaoIof(Double valorCambioIsencaoIof) {
		this.valorCambioIsencaoIof = valorCambioIsencaoIof;
	}

	@Column(name = "vr_folha_aliq_red", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Folha Aliquota Reduzida")
	public Double getValorFolhaAliquotaReduzida() {
		return valorFolhaAliquotaReduzida;
	}

	public void setValorFolhaAliquotaReduzida(Double valorFolhaAliquotaReduzida) {
		this.valorFolhaAliquotaReduzida = valorFolhaAliquotaReduzida;
	}

	/**
	 * Uses the same column names vr_folha_aliq_red and vr_aliq_red as the lucro presumido table,
	 * but here vr_aliq_red has no not-null flag.
	 */
	@Column(name = "vr_aliq_red", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Aliquota Reduzida ")
	public Double getValorAliquotaReduzida() {
		return valorAliquotaReduzida;
	}

	public void setValorAliquotaReduzida(Double valorAliquotaReduzida) {
		this.valorAliquotaReduzida = valorAliquotaReduzida;
	}

	@Column(name = "ind_alteracao_capital")
	@DinamycReportMethods(name = "Indicador Alteracao Capital")
	public Short getIndicadorAlteracaoCapital() {
		return indicadorAlteracaoCapital;
	}

	public void setIndicadorAlteracaoCapital(Short indicadorAlteracaoCapital) {
		this.indicadorAlteracaoCapital = indicadorAlteracaoCapital;
	}

	@Column(name = "ind_bc_negativa_csll")
	@DinamycReportMethods(name = "Indicador BC Negativa Csll")
	public Short getIndicadorBCNegativaCsll() {
		return indicadorBCNegativaCsll;
	}

	public void setIndicadorBCNegativaCsll(Short indicadorBCNegativaCsll) {
		this.indicadorBCNegativaCsll = indicadorBCNegativaCsll;
	}

	/**
	 * LAZY fetch may leave a proxy here that loads on first access within an open persistence
	 * context; id_sped_ecf is declared not null, so setSpedEcf has to be called before the row is
	 * inserted.
	 */
	@OneToOne(targetEntity = SpedEcf.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "id_sped_ecf", nullable = false)
	@DinamycReportMethods(name = "Sped ECF")
	@ForeignKey(name = "FK_SECF_OUTRAS_INF_LUC_R_SPED")
	public SpedEcf getSpedEcf() {
		return spedEcf;
	}

	public void setSpedEcf(SpedEcf spedEcf) {
		this.spedEcf = spedEcf;
	}

	@Override
	public String toString() {
		// Prints the id once it is assigned; before that, Object.toString uses the overridden
		// hashCode, which is 629 for a null id, giving a suffix of @275.
		return (getIdentificador() != null ? getIdentificador().toString() : super.toString());
	}

	@Override
	public boolean equals(final Object other) {
		// Rejects null and unrelated types; subclasses such as Hibernate proxies pass this check.
		if (!(other instanceof SecfOutrasInformacoesLucroReal))
			return false;
		// Both ids must be non-null to compare by value, so two different instances that both have
		// id 7 are equal.
		if ((this.getIdentificador() != null) && (((SecfOutrasInformacoesLucroReal) other).getIdentificador() != null)) {
			SecfOutrasInformacoesLucroReal castOther = (SecfOutrasInformacoesLucroReal) other;
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		} else {
			// When either side has no id, only the same instance counts as equal.
			return super.equals(other);
		}
	}

	@Override
	public int hashCode() {
		// The result is 17 times 37 plus the id's hash: id 7 gives 636 and a null id gives 629, so
		// the hash changes once the id is set.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
