/*
 * Maps one ICMS assessment adjustment to the ajuste_apuracao_icms table. The JPA and Hibernate
 * annotations sit on the getters, so persistence reads and writes state through these accessors.
 * Each adjustment points to an adjustment type and to the ApuracaoICMS it belongs to. It owns two
 * child item lists and an optional accounting batch, and saves and deletes cascade to all of them.
 * Equality follows the sequence-generated id once the row is saved.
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
import javax.persistence.OneToOne;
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
@Table(name = "ajuste_apuracao_icms")
@DinamycReportClass(name = "Ajuste Apuração ICMS")
public class AjusteApuracaoIcms implements Serializable {

	private Long identificador;
	private TipoAjusteApuracaoIcms tipoAjusteApIcms;
	/**
	 * Starts at 0, so a new instance meets the not-null valor_ajuste mapping unless a caller sets
	 * null explicitly.
	 */
	private Double valorAjuste = 0d;
	private List<ItemAPIcmsProc> itemApIcmsProc;
	private List<ItemAPIcmsDoc> itemApIcmsDoc = new ArrayList<ItemAPIcmsDoc>();
	private ApuracaoICMS apuracaoIcms;
	private String descricaoCompl;
	private LoteContabil loteContabil;
	private Short gerarLancContabil;

	/**
	 * A fresh instance has an empty process list and gerarLancContabil at 0, so callers can add
	 * items and read the flag without null checks.
	 */
	public AjusteApuracaoIcms() {
		itemApIcmsProc = new ArrayList<ItemAPIcmsProc>();
		gerarLancContabil = 0;
	}

	/**
	 * Placing the mapping on this getter puts the whole entity in property access, so Hibernate
	 * calls getters and setters rather than fields, and logic added to any setter also runs while
	 * rows are loaded.
	 */
	@Id
	@Column(name = "id_ajuste_apuracao_icms")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "gen_ajuste_apuracao_icms")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@ManyToOne
	@JoinColumn(name = "id_tipo_ajuste_ap_icms")
	@DinamycReportMethods(name = "Tipo Ajuste AP ICMS")
	@ForeignKey(name = "FK_AJUSTE_AP_ICMS_TIPO_AJUST")
	public TipoAjusteApuracaoIcms getTipoAjusteApIcms() {
		return tipoAjusteApIcms;
	}

	public void setTipoAjusteApIcms(TipoAjusteApuracaoIcms tipoAjusteApIcms) {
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
	 * The ItemAPIcmsProc side owns the link through its ajusteApuracaoIcms property, so each item
	 * needs that set to this adjustment to be stored as linked. Saving or deleting the adjustment
	 * cascades to its items, an item removed from the list is deleted as an orphan, and items load
	 * lazily with a separate select.
	 */
	@OneToMany(mappedBy = "ajusteApuracaoIcms", fetch = FetchType.LAZY)
	@Fetch(FetchMode.SELECT)
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Item AP ICMS Proc")
	public List<ItemAPIcmsProc> getItemApIcmsProc() {
		return itemApIcmsProc;
	}

	public void setItemApIcmsProc(List<ItemAPIcmsProc> itemApIcmsProc) {
		this.itemApIcmsProc = itemApIcmsProc;
	}

	/**
	 * The document items follow the same ownership, cascade and lazy rules, through
	 * ItemAPIcmsDoc.ajusteApuracaoIcms.
	 */
	@OneToMany(mappedBy = "ajusteApuracaoIcms", fetch = FetchType.LAZY)
	@Fetch(FetchMode.SELECT)
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Item Ap ICMS Doc")
	public List<ItemAPIcmsDoc> getItemApIcmsDoc() {
		return itemApIcmsDoc;
	}

	public void setItemApIcmsDoc(List<ItemAPIcmsDoc> itemApIcmsDoc) {
		this.itemApIcmsDoc = itemApIcmsDoc;
	}

	@ManyToOne
	@JoinColumn(name = "id_apuracao_icms")
	@DinamycReportMethods(name = "Apuração ICMS")
	@ForeignKey(name = "FK_AJUSTE_AP_ICMS_APUR_ICMS")
	public ApuracaoICMS getApuracaoIcms() {
		return apuracaoIcms;
	}

	public void setApuracaoIcms(ApuracaoICMS apuracaoIcms) {
		this.apuracaoIcms = apuracaoIcms;
	}

	@Column(name = "descricao_compl", length = 255)
	@DinamycReportMethods(name = "Descrição Complementar")
	public String getDescricaoCompl() {
		return descricaoCompl;
	}

	public void setDescricaoCompl(String descricaoCompl) {
		this.descricaoCompl = descricaoCompl;
	}

	/**
	 * The ID_LOTE_CONTABIL foreign key lives on this table; the batch loads lazily and is saved
	 * and deleted along with the adjustment through the cascade.
	 */
	@OneToOne(targetEntity = LoteContabil.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_LOTE_CONTABIL")
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Lote Contabil")
	@ForeignKey(name = "FK_AJUSTE_AP_ICMS_LOTE_CONTABIL")
	public LoteContabil getLoteContabil() {
		return loteContabil;
	}

	public void setLoteContabil(LoteContabil loteContabil) {
		this.loteContabil = loteContabil;
	}

	@Column(name = "GERAR_LANC_CONTABIL")
	@DinamycReportMethods(name = "Gerar Lancamento Contabil")
	public Short getGerarLancContabil() {
		return gerarLancContabil;
	}

	public void setGerarLancContabil(Short gerarLancContabil) {
		this.gerarLancContabil = gerarLancContabil;
	}

	/**
	 * Needs tipoAjusteApIcms set: it returns that type's text, and a null type makes the call
	 * throw NullPointerException.
	 */
	@Override
	public String toString() {
		return getTipoAjusteApIcms().toString();
	}

	/**
	 * Two saved adjustments are equal when their ids match, for example ids 12 and 12 even with
	 * different values. If either id is null it falls back to object identity, so an unsaved
	 * instance equals only itself.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof AjusteApuracaoIcms))
			return false;
		AjusteApuracaoIcms castOther = (AjusteApuracaoIcms) other;
		if ((this.getIdentificador() != null) && (castOther.getIdentificador() != null))
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		return super.equals(other);

	}

	/**
	 * The hash is built from the id alone and so agrees with equals for saved rows. Every unsaved
	 * instance shares the null-id hash, and the hash changes when the sequence assigns an id.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
}
