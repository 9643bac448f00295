/*
 * Maps one row of processo_descontaminacao to a JPA entity annotated on its getters, holding the
 * measured figures and short text values of one process that belongs to a Descontaminacao record.
 * Every numeric field starts at 0 and every text field at an empty string, through field
 * initializers or the constructor, so the value fields of a fresh instance hold no nulls unless a
 * setter puts one in. The parent link is fetched lazily, and the id is drawn from a database
 * sequence on first persist. Equality follows the id, and an unsaved instance equals only itself.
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
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "processo_descontaminacao")
@QueryClassFinder(name = "Processo Descontaminação")
@DinamycReportClass(name = "Processo Descontaminação")
public class ProcessoDescontaminacao implements Serializable {

	private Long identificador;
	private Descontaminacao descontaminacao;
	private Long volumeM3 = 0l;
	private String prodPerigTrans = "";
	private Long numeroOnu = 0l;
	private Long classeRisco = 0l;
	private Long tempoMinuto = 0l;
	private String massaVapor;
	private String volumeAr = "";
	private String neutralizante;
	private String pressaoVapor;
	private Integer nrCompartimento;

	/**
	 * Gives the four fields that have no initializer the same empty-string and zero defaults that
	 * the other fields get inline.
	 */
	public ProcessoDescontaminacao() {
		this.massaVapor = "";
		this.neutralizante = "";
		this.pressaoVapor = "";
		this.nrCompartimento = 0;
	}

	@Id
	@Column(name = "ID_PROCESSO_DESCONTAMINACAO", nullable = false, unique = true)
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "sequence")
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_PROCESSO_DESCONTAMINACAO")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(name = "Identificador", field = "identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * With lazy fetching, loading a process leaves the parent as an uninitialized proxy, and
	 * reading its properties after the Hibernate session closes throws a
	 * LazyInitializationException. The ForeignKey annotation only names the constraint in
	 * generated schema.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Descontaminacao.class)
	@JoinColumn(name = "id_descontaminacao")
	@DinamycReportMethods(name = "Descontaminação")
	@ForeignKey(name = "FK_PROCESSO_DESCONT_DESC")
	public Descontaminacao getDescontaminacao() {
		return descontaminacao;
	}

	public void setDescontaminacao(Descontaminacao descontaminacao) {
		this.descontaminacao = descontaminacao;
	}

	/**
	 * Volume, ONU number, risk class and minutes are stored as whole Long values, so these columns
	 * cannot keep fractional amounts.
	 */
	@Column(name = "volume_m3")
	@DinamycReportMethods(name = "Volume M3")
	public Long getVolumeM3() {
		return volumeM3;
	}

	public void setVolumeM3(Long volumeM3) {
		this.volumeM3 = volumeM3;
	}

	/**
	 * Text columns are bounded: 30 characters here and for massa_vapor and neutralizante, and 10
	 * for volume_ar and pressao_vapor, so longer values do not fit their columns.
	 */
	@Column(name = "prod_peri_trans", length = 30)
	@DinamycReportMethods(name = "prod_peri_trans")
	public String getProdPerigTrans() {
		return prodPerigTrans;
	}

	public void setProdPerigTrans(String prodPerigTrans) {
		this.prodPerigTrans = prodPerigTrans;
	}

	@Column(name = "numero_onu")
	@DinamycReportMethods(name = "Numero ONU")
	public Long getNumeroOnu() {
		return numeroOnu;
	}

	public void setNumeroOnu(Long numeroOnu) {
		this.numeroOnu = numeroOnu;
	}

	@Column(name = "classe_risco")
	@DinamycReportMethods(name = "Classe Risco")
	public Long getClasseRisco() {
		return classeRisco;
	}

	public void setClasseRisco(Long classeRisco) {
		this.classeRisco = classeRisco;
	}

	@Column(name = "tempo_minuto")
	@DinamycReportMethods(name = "Tempo Minuto")
	public Long getTempoMinuto() {
		return tempoMinuto;
	}

	public void setTempoMinuto(Long tempoMinuto) {
		this.tempoMinuto = tempoMinuto;
	}

	@Column(name = "massa_vapor", length = 30)
	@DinamycReportMethods(name = "Massa Vapor")
	public String getMassaVapor() {
		return massaVapor;
	}

	public void setMassaVapor(String massaVapor) {
		this.massaVapor = massaVapor;
	}

	@Column(name = "volume_ar", length = 10)
	@DinamycReportMethods(name = "Volume AR")
	public String getVolumeAr() {
		return volumeAr;
	}

	public void setVolumeAr(String volumeAr) {
		this.volumeAr = volumeAr;
	}

	@Column(name = "neutralizante", length = 30)
	@DinamycReportMethods(name = "Neutralizante")
	public String getNeutralizante() {
		return neutralizante;
	}

	public void setNeutralizante(String neutralizante) {
		this.neutralizante = neutralizante;
	}

	@Column(name = "pressao_vapor", length = 10)
	@DinamycReportMethods(name = "Pressão Vapor")
	public String getPressaoVapor() {
		return pressaoVapor;
	}

	public void setPressaoVapor(String pressaoVapor) {
		this.pressaoVapor = pressaoVapor;
	}

	@Column(name = "nr_compartimento")
	@DinamycReportMethods(name = "Nr Compartimento")
	public Integer getNrCompartimento() {
		return nrCompartimento;
	}

	public void setNrCompartimento(Integer nrCompartimento) {
		this.nrCompartimento = nrCompartimento;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ProcessoDescontaminacao))
			return false;
		ProcessoDescontaminacao castOther = (ProcessoDescontaminacao) other;
		// An instance with a null id equals only itself, so unsaved objects never match each
		// other.
		if (getIdentificador() == null || castOther.getIdentificador() == null)
			return this == castOther;
		// When both ids are present, the result is plain id equality; for example, two separately
		// loaded instances with id 7 are equal.
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// The hash uses only the id, which matches equals for saved instances, while all unsaved
		// instances share the builder's seed hash.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

}
