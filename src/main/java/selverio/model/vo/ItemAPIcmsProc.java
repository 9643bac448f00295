/*
 * Persists an adjustment entry that links a value to a ProcessoFiscal and to its parent
 * AjusteApuracaoIcms row. The mappings sit on the getters, so the property names seen by JPA and
 * in queries follow the getter names rather than the field names. Equality compares generated
 * identifiers once the entry has been saved and falls back to object identity before that.
 */
package selverio.model.vo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "item_ap_icms_proc")
@DinamycReportClass(name = "Item Ap. ICMS Proc.")
public class ItemAPIcmsProc implements Serializable {

	private Long identificador;
	private ProcessoFiscal processoReferenciado;
	private Double valorAjuste;

	private AjusteApuracaoIcms ajusteApuracaoIcms;

	public ItemAPIcmsProc() {
		super();
		// The adjustment column is non-null, so a new entry starts at zero.
		this.valorAjuste = 0d;
	}

	@Id
	@Column(name = "id_item_ap_icms_proc")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "gen_item_ap_icms_proc")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Because access goes through the getters, this association is known to JPA as the property
	 * processoFiscal, even though the backing field is processoReferenciado.
	 */
	@ManyToOne
	@JoinColumn(name = "id_processo_fiscal")
	@DinamycReportMethods(name = "Processo Fiscal")
	@ForeignKey(name = "FK_ITEM_AP_ICMS_PROC_PROC_FISCA")
	public ProcessoFiscal getProcessoFiscal() {
		return processoReferenciado;
	}

	public void setProcessoFiscal(ProcessoFiscal processoReferenciado) {
		this.processoReferenciado = processoReferenciado;
	}

	@Column(name = "valor_ajuste", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name = "Valor Ajuste")
	public Double getValorAjuste() {
		return valorAjuste;
	}

	public void setValorAjuste(Double valorAjuste) {
		this.valorAjuste = valorAjuste;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ItemAPIcmsProc)) {
			return false;
		}
		ItemAPIcmsProc castOther = (ItemAPIcmsProc) other;
		if (castOther == null) {
			return false;
		}
		// unsaved items have no identifier yet
		if (this.getIdentificador() == null) {
			// An unsaved entry is equal only to the very same instance.
			return super.equals(other);
		}
		// A saved entry compared with an unsaved one yields false, because Long.equals returns
		// false for a null argument.
		return this.getIdentificador().equals(castOther.getIdentificador());
	}

	@Override
	public int hashCode() {
		// Uses the same identifier as equals; before save the id is null, so the builder yields
		// its fixed null-value hash.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

	@ManyToOne
	@JoinColumn(name = "id_ajuste_ap_icms")
	@DinamycReportMethods(name = "Ajuste Ap. ICMS")
	@ForeignKey(name = "FK_ITEM_AP_ICMS_PROC_AJ_AP")
	public AjusteApuracaoIcms getAjusteApuracaoIcms() {
		return ajusteApuracaoIcms;
	}

	public void setAjusteApuracaoIcms(AjusteApuracaoIcms ajusteApuracaoIcms) {
		this.ajusteApuracaoIcms = ajusteApuracaoIcms;
	}

}
