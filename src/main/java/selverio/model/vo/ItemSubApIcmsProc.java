/*
 * JPA entity for ITEM_SUB_AP_ICMS_PROC that attaches an adjustment amount, valorAjuste, to an
 * AjustesSubApuracaoICMS and to a ProcessoFiscal, each through its own lazy many-to-one foreign
 * key, nullable by default. identificador comes from the GEN_ITEM_SUB_AP_ICMS_PROC sequence at
 * persist time, and dataAtualizacao is the timestamp version used for optimistic locking.
 * Equality, hashing and toString are keyed on identificador alone.
 */
package selverio.model.vo;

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

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;
import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

/**
 * Item Sub Ap Icms Proc.
 */
@Entity
@Table(name = "ITEM_SUB_AP_ICMS_PROC")
@QueryClassFinder(name = "Item Sub Ap Icms Proc")
@DinamycReportClass(name = "Item Sub Ap Icms Proc")
public class ItemSubApIcmsProc implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long identificador;
	private Timestamp dataAtualizacao;
	private ProcessoFiscal processoFiscal;
	/**
	 * Starts at 0.0, so new instances store zero rather than NULL unless a setter passes null.
	 */
	private Double valorAjuste = 0.0;
	private AjustesSubApuracaoICMS ajustesSubApuracaoICMS;

	@Id
	@Column(name = "ID_ITEM_SUB_AP_ICMS_PROC", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_SUB_AP_ICMS_PROC")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Provider-managed version: saving from a stale copy fails with an optimistic-lock error. Do
	 * not set it from application code.
	 */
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
	 * Lazy: the getter may return an uninitialized proxy that can only be read within an open
	 * session; the same holds for ajustesSubApuracaoICMS.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ProcessoFiscal.class)
	@JoinColumn(name = "ID_PROCESSO_FISCAL")
	@ForeignKey(name = "FK_ITE_SUB_AP_ICM_PRO_PROC_FISC")
	@DinamycReportMethods(name = "Processo Fiscal")
	public ProcessoFiscal getProcessoFiscal() {
		return processoFiscal;
	}

	public void setProcessoFiscal(ProcessoFiscal processoFiscal) {
		this.processoFiscal = processoFiscal;
	}

	/**
	 * precision 15 and scale 2 allow up to 13 integer digits and 2 decimals in the generated
	 * column, so 1234567890123.45 is the widest value.
	 */
	@Column(name = "VALOR_AJUSTE", precision = 15, scale = 2)
	@DinamycReportMethods(name = "Valor Ajuste")
	public Double getValorAjuste() {
		return valorAjuste;
	}

	public void setValorAjuste(Double valorAjuste) {
		this.valorAjuste = valorAjuste;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = AjustesSubApuracaoICMS.class)
	@JoinColumn(name = "ID_AJUSTES_SUB_APURACAO_ICMS")
	@ForeignKey(name = "FK_ITE_SUB_AP_ICM_PRO_AJU_SUB")
	@DinamycReportMethods(name = "Ajustes Sub Apuracao ICMS")
	public AjustesSubApuracaoICMS getAjustesSubApuracaoICMS() {
		return ajustesSubApuracaoICMS;
	}

	public void setAjustesSubApuracaoICMS(AjustesSubApuracaoICMS ajustesSubApuracaoICMS) {
		this.ajustesSubApuracaoICMS = ajustesSubApuracaoICMS;
	}

	@Override
	public String toString() {
		// Without an id this falls back to Object.toString, whose suffix comes from the overridden
		// hashCode, giving @275 for each unsaved instance.
		return identificador == null ? super.toString() : "Item Sub Ap Icms Proc: " + identificador;
	}

	/**
	 * Two instances are equal when their identificador matches; unsaved instances (null id) are
	 * only equal to themselves.
	 */
	@Override
	public boolean equals(Object other) {
		// A null argument fails instanceof and returns false; proxy subclasses pass and report
		// their id through the getter.
		if (!(other instanceof ItemSubApIcmsProc)) {
			return false;
		}
		ItemSubApIcmsProc castOther = (ItemSubApIcmsProc) other;
		if (this.getIdentificador() == null || castOther.getIdentificador() == null) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// A null id gives 629 (17 × 37) for every unsaved instance; the hash shifts when the id is
		// assigned, so add instances to hash-based collections only after persisting them.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
