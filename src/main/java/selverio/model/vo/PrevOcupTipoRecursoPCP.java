/*
 * Maps one PREV_OCUP_TIPO_RECURSO_PCP row: a time window, a number of hours and a resource
 * quantity, tied to a PeriodoProducao, a FaseProdTipoRecursoPCP and two subdivision entities. Each
 * of the four references is lazy and optional at the mapping level, and the key comes from the
 * GEN_PREV_OCUP_TIPO_RECURSO_PCP sequence on persist. With no @Version property, updates are
 * written without an optimistic-lock check. Equality, hashing and text use only the key.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import java.io.Serializable;
import java.util.Date;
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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

/**
 * JPA entity for table PREV_OCUP_TIPO_RECURSO_PCP.
 */
@Entity
@Table(name = "PREV_OCUP_TIPO_RECURSO_PCP")
@QueryClassFinder(name = "Prev. Ocupacao Tipo Recurso PCP")
@DinamycReportClass(name = "Prev. Ocupacao Tipo Recurso PCP")
public class PrevOcupTipoRecursoPCP implements Serializable {

	private Long identificador;
	private PeriodoProducao periodoProducao;
	private SubdivisaoOSProdLinhaProd subdivisaoOsLinProd;
	private SubdivisaoOSProdSobEnc subdivisaoOsSobEnc;
	private FaseProdTipoRecursoPCP faseProdTipoRecursoPCP;
	private Date dataInicial;
	private Date dataFinal;
	/**
	 * Starts at 0.0 so a new instance persisted without a value writes zero instead of null;
	 * passing null to the setter still clears it.
	 */
	private Double numeroHoras = 0.0;
	/**
	 * Also defaults to 0.0 for the same reason.
	 */
	private Double quantidadeRecursos = 0.0;

	@Id
	@Column(name = "ID_PREV_OCUP_TIPO_RECURSO_PCP")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_PREV_OCUP_TIPO_RECURSO_PCP")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_PERIODO_PRODUCAO")
	@ForeignKey(name = "FK_PRE_OCU_TIPO_REC_PCP_PER_PRO")
	@DinamycReportMethods(name = "Periodo Producao")
	public PeriodoProducao getPeriodoProducao() {
		return periodoProducao;
	}

	public void setPeriodoProducao(PeriodoProducao periodoProducao) {
		this.periodoProducao = periodoProducao;
	}

	/**
	 * Links the row to a SubdivisaoOSProdLinhaProd through ID_SUBDIV_OS_LIN_PROD; nothing in this
	 * class requires it or the ID_SUBDIV_OS_SOB_ENC link to be set.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_SUBDIV_OS_LIN_PROD")
	@ForeignKey(name = "FK_PRE_OCU_TIP_REC_PCP_SUB_OS_L")
	@DinamycReportMethods(name = "Subdivisao Os Lin Prod")
	public SubdivisaoOSProdLinhaProd getSubdivisaoOsLinProd() {
		return subdivisaoOsLinProd;
	}

	public void setSubdivisaoOsLinProd(SubdivisaoOSProdLinhaProd subdivisaoOsLinProd) {
		this.subdivisaoOsLinProd = subdivisaoOsLinProd;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_SUBDIV_OS_SOB_ENC")
	@ForeignKey(name = "FK_PRE_OCU_TIP_REC_PCP_SUB_OS_S")
	@DinamycReportMethods(name = "Subdivisao Os Sob Enc")
	public SubdivisaoOSProdSobEnc getSubdivisaoOsSobEnc() {
		return subdivisaoOsSobEnc;
	}

	public void setSubdivisaoOsSobEnc(SubdivisaoOSProdSobEnc subdivisaoOsSobEnc) {
		this.subdivisaoOsSobEnc = subdivisaoOsSobEnc;
	}

	/**
	 * Lazy like the other references: the FaseProdTipoRecursoPCP is loaded on first access within
	 * an open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_FASE_PROD_TIPO_RECURSO_PCP")
	@ForeignKey(name = "FK_PRE_OCU_TIP_REC_PCP_FASE_TP")
	@DinamycReportMethods(name = "Fase Prod Tipo Recurso PCP")
	public FaseProdTipoRecursoPCP getFaseProdTipoRecursoPCP() {
		return faseProdTipoRecursoPCP;
	}

	public void setFaseProdTipoRecursoPCP(FaseProdTipoRecursoPCP faseProdTipoRecursoPCP) {
		this.faseProdTipoRecursoPCP = faseProdTipoRecursoPCP;
	}

	/**
	 * TemporalType.TIMESTAMP keeps both date and time of day, so a start at 08:30 is stored with
	 * its minutes, not truncated to the day.
	 */
	@Column(name = "DATA_INICIAL")
	@Temporal(TemporalType.TIMESTAMP)
	@DinamycReportMethods(name = "Data Inicial")
	public Date getDataInicial() {
		return dataInicial;
	}

	public void setDataInicial(Date dataInicial) {
		this.dataInicial = dataInicial;
	}

	@Column(name = "DATA_FINAL")
	@Temporal(TemporalType.TIMESTAMP)
	@DinamycReportMethods(name = "Data Final")
	public Date getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(Date dataFinal) {
		this.dataFinal = dataFinal;
	}

	/**
	 * The column is declared with precision 15 and scale 2, at most 13 digits before the point and
	 * 2 after, such as 1234.50 hours; the Java side is a binary Double, so fractions like 0.1 are
	 * not held exactly.
	 */
	@Column(name = "NUMERO_HORAS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Numero Horas")
	public Double getNumeroHoras() {
		return numeroHoras;
	}

	public void setNumeroHoras(Double numeroHoras) {
		this.numeroHoras = numeroHoras;
	}

	/**
	 * Same declared width as NUMERO_HORAS; the value is a Double, so a count like 2.5 resources is
	 * representable.
	 */
	@Column(name = "QUANTIDADE_RECURSOS", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Quantidade Recursos")
	public Double getQuantidadeRecursos() {
		return quantidadeRecursos;
	}

	public void setQuantidadeRecursos(Double quantidadeRecursos) {
		this.quantidadeRecursos = quantidadeRecursos;
	}

	/**
	 * Unsaved instances (null identifier) equal no other object.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof PrevOcupTipoRecursoPCP)) {
			return false;
		}
		PrevOcupTipoRecursoPCP castOther = (PrevOcupTipoRecursoPCP) other;
		if (castOther.getIdentificador() == null) {
			return false;
		}
		// Both keys must be non-null and equal for true; an unsaved other side was already refused
		// above.
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@Override
	public String toString() {
		// Returns the key as text, "null" before persist.
		return String.valueOf(getIdentificador());
	}



}
