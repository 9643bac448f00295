/*
 * Maps a link row that ties one ProcessoFiscal to one AjusteApuracaoIcmsDifal through two
 * many-to-one foreign keys, keyed by a sequence-generated identifier. The mapping annotations sit
 * on the getters, so JPA uses property access and takes persistent property names from the getter
 * names, not from the private fields. Equality and hashing follow that identifier.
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
@Table(name = "item_proc_aj_ap_icms_difal")
@DinamycReportClass(name = "Item Ap. ICMS Difal Proc.")
public class ItemProcAjusteApuracaoIcmsDifal implements Serializable{
	
	private Long identificador;
	private ProcessoFiscal processoReferenciado;
	private AjusteApuracaoIcmsDifal ajusteApuracaoIcms;
	
	/**
	 * The identifier stays null until the provider draws it from gen_item_proc_aj_ap_icms_difal on
	 * persist, and both equals and hashCode behave differently before and after that point.
	 */
	@Id
	@Column(name="id_item_proc_aj_ap_icms_difal")
	@GeneratedValue(generator="sequence", strategy= GenerationType.AUTO)
	@SequenceGenerator(name="sequence", sequenceName="gen_item_proc_aj_ap_icms_difal")
	@DinamycReportMethods(name="Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@ManyToOne
	@JoinColumn(name="id_processo_fiscal")
	@DinamycReportMethods(name="Processo Fiscal")
	@ForeignKey(name="FK_ITEM_PROC_AJ_AP_ICMS_DIF_PRO")
	public ProcessoFiscal getProcessoFiscal() {
		return processoReferenciado;
	}
	public void setProcessoFiscal(ProcessoFiscal processoReferenciado) {
		this.processoReferenciado = processoReferenciado;
	}
	
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ItemProcAjusteApuracaoIcmsDifal))
			return false;
		ItemProcAjusteApuracaoIcmsDifal castOther = (ItemProcAjusteApuracaoIcmsDifal) other;
		if (castOther == null) {
			return false;
		}
		// Unsaved instances have no identifier yet
		if (this.getIdentificador() == null)
			return super.equals(other);
		// If only the other instance is unsaved, Long.equals receives null and returns false.
		return this.getIdentificador().equals(castOther.getIdentificador());
	}
	
	@Override
	public int hashCode() {
		// With the default HashCodeBuilder seeds (17, 37), a null identifier yields 17 × 37 = 629
		// for every unsaved row, and identifier 5 yields 629 + 5 = 634.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
	@ManyToOne
	@JoinColumn(name="id_ajuste_ap_icms_difal")
	@DinamycReportMethods(name="Ajuste Ap. ICMS Difal")
	@ForeignKey(name="FK_ITEM_PROC_AJ_AP_ICMS_DIF_AJU")
	public AjusteApuracaoIcmsDifal getAjusteApuracaoIcms() {
		return ajusteApuracaoIcms;
	}
	public void setAjusteApuracaoIcms(AjusteApuracaoIcmsDifal ajusteApuracaoIcms) {
		this.ajusteApuracaoIcms = ajusteApuracaoIcms;
	}
	
	

}
