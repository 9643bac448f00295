/*
 * Maps an ICMS DIFAL assessment adjustment to ajuste_apuracao_icms_difal, tying an adjustment type
 * and a value to one ApuracaoIcmsDifalOrigemDestinoUF. The adjustment owns two child item lists,
 * and saves and deletes cascade from it to every item. The annotations sit on the getters, so
 * Hibernate goes through the accessors, and both parent references load lazily. Equality follows
 * the sequence-generated id.
 */
package selverio.model.vo;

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
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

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
@Table(name = "ajuste_apuracao_icms_difal")
@DinamycReportClass(name = "Ajuste Apuração ICMS Difal")
public class AjusteApuracaoIcmsDifal implements Serializable {

	private Long identificador;
	private TipoAjusteApuracaoIcmsDifal tipoAjusteApIcms;
	/**
	 * Defaults to 0 to meet the not-null valor_ajuste mapping.
	 */
	private Double valorAjuste = 0d;
	/**
	 * With no explicit constructor, both lists start empty here, so a new adjustment can take
	 * items right away.
	 */
	private List<ItemProcAjusteApuracaoIcmsDifal> itemApIcmsProc = new ArrayList<ItemProcAjusteApuracaoIcmsDifal>();
	private List<ItemDocAjusteApuracaoIcmsDifal> itemApIcmsDoc = new ArrayList<ItemDocAjusteApuracaoIcmsDifal>();
	private ApuracaoIcmsDifalOrigemDestinoUF apuracaoIcms;
	private String descricaoCompl;

	@Id
	@Column(name = "id_ajuste_apuracao_icms_difal")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "gen_ajuste_apuracao_icms_difal")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Lazy loading means this may return an uninitialized Hibernate proxy, which fetches the type
	 * on first use and needs an open session to do it.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_tipo_ajuste_ap_icms_difal")
	@DinamycReportMethods(name = "Tipo Ajuste AP ICMS")
	@ForeignKey(name = "FK_AJ_AP_ICMS_DIF_TP_AJUST")
	public TipoAjusteApuracaoIcmsDifal getTipoAjusteApIcms() {
		return tipoAjusteApIcms;
	}

	public void setTipoAjusteApIcms(TipoAjusteApuracaoIcmsDifal tipoAjusteApIcms) {
		this.tipoAjusteApIcms = tipoAjusteApIcms;
	}

	@Column(name = "valor_ajuste", precision = 2, scale = 15, nullable = false)
	@DinamycReportMethods(name = "Valor Ajuste")
	public Double getValorAjuste() {
		return valorAjuste;
	}

	public void setValorAjuste(Double valorAjuste) {
		this.valorAjuste = valorAjuste;
	}

	/**
	 * ItemProcAjusteApuracaoIcmsDifal must expose an ajusteApuracaoIcms property pointing back
	 * here, because that side owns the link. Save and delete cascade to the items, and items
	 * dropped from the list are deleted as orphans.
	 */
	@OneToMany(mappedBy = "ajusteApuracaoIcms", fetch = FetchType.LAZY)
	@Fetch(FetchMode.SELECT)
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Item AP ICMS Proc")
	public List<ItemProcAjusteApuracaoIcmsDifal> getItemApIcmsProc() {
		return itemApIcmsProc;
	}

	public void setItemApIcmsProc(List<ItemProcAjusteApuracaoIcmsDifal> itemApIcmsProc) {
		this.itemApIcmsProc = itemApIcmsProc;
	}

	/**
	 * The same rules apply to document items, whose link is owned through
	 * ItemDocAjusteApuracaoIcmsDifal.ajusteApuracaoIcms.
	 */
	@OneToMany(mappedBy = "ajusteApuracaoIcms", fetch = FetchType.LAZY)
	@Fetch(FetchMode.SELECT)
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Item Ap ICMS Doc")
	public List<ItemDocAjusteApuracaoIcmsDifal> getItemApIcmsDoc() {
		return itemApIcmsDoc;
	}

	public void setItemApIcmsDoc(List<ItemDocAjusteApuracaoIcmsDifal> itemApIcmsDoc) {
		this.itemApIcmsDoc = itemApIcmsDoc;
	}

	/**
	 * Loads lazily like the type; the id_apur_icms_difal_orig_dest_uf column on this table holds
	 * the parent assessment's id.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_apur_icms_difal_orig_dest_uf")
	@DinamycReportMethods(name = "Apuração ICMS")
	@ForeignKey(name = "FK_AJ_AP_ICMS_DIF_AP_ICMS")
	public ApuracaoIcmsDifalOrigemDestinoUF getApuracaoIcms() {
		return apuracaoIcms;
	}

	public void setApuracaoIcms(ApuracaoIcmsDifalOrigemDestinoUF apuracaoIcms) {
		this.apuracaoIcms = apuracaoIcms;
	}

	@Column(name = "descricao_compl", length = 200)
	@DinamycReportMethods(name = "Descrição Complementar")
	public String getDescricaoCompl() {
		return descricaoCompl;
	}

	public void setDescricaoCompl(String descricaoCompl) {
		this.descricaoCompl = descricaoCompl;
	}

	/**
	 * Returns the type's text, and a null type throws NullPointerException. On an instance loaded
	 * from the database this is where the type proxy gets initialized.
	 */
	@Override
	public String toString() {
		return getTipoAjusteApIcms().toString();
	}

	/**
	 * Ids decide equality only when both are set; otherwise only the same instance matches, so an
	 * unsaved adjustment never equals a separate copy of itself.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof AjusteApuracaoIcmsDifal))
			return false;
		AjusteApuracaoIcmsDifal castOther = (AjusteApuracaoIcmsDifal) other;
		if ((this.getIdentificador() != null) && (castOther.getIdentificador() != null))
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		return super.equals(other);

	}

	/**
	 * The hash comes from the id alone, so it is consistent with equals for saved rows. It is the
	 * same for all unsaved rows and differs once the id is generated.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
}
