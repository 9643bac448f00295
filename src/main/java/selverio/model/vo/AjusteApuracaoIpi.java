/*
 * Maps an IPI assessment adjustment to ajuste_apuracao_ipi. It holds a short type code and a
 * value, references its ApuracaoIPI, an origin indicator and an adjustment code, and adds document
 * text plus the ItemAPIpiDoc rows that point back to it. The getter annotations give Hibernate
 * property access. The document list declares no cascade, so its items are stored and removed on
 * their own. Equality rests only on the generated id.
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

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;
import java.util.ArrayList;
import java.util.List;
import javax.persistence.FetchType;
import javax.persistence.OneToMany;

@Entity
@Table(name = "ajuste_apuracao_ipi")
@DinamycReportClass(name = "Ajuste Apuração IPI")
public class AjusteApuracaoIpi implements Serializable {

	private Long identificador;
	/**
	 * Set to 0 by the constructor; the tipo_ajuste column declares no not-null rule, so a caller
	 * may still store null.
	 */
	private Short tipoAjuste;
	private Double valorAjuste = 0d;
	private ApuracaoIPI apuracaoIpi;
	private IndicadorOrigemIpi indicadorOrigemIpi;
	private CodigoAjusteIpi codigoAjusteIpi;
	private String numeroDoc;
	private String descricao;
	private List<ItemAPIpiDoc> itemApIpiDoc = new ArrayList<ItemAPIpiDoc>();
	/**
	 * This flag, stored in GERADO, is 0 on a new instance.
	 */
	private Short gerado = 0;

	public AjusteApuracaoIpi() {
		super();
		this.tipoAjuste = 0;
	}

	@Id
	@Column(name = "ID_ajuste_apuracao_ipi", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(sequenceName = "GEN_ajuste_apuracao_ipi", name = "sequence")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	@Column(name = "tipo_ajuste")
	@DinamycReportMethods(name = "Tipo Ajuste")
	public Short getTipoAjuste() {
		return tipoAjuste;
	}

	public void setTipoAjuste(Short indice) {
		this.tipoAjuste = indice;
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
	 * ManyToOne loads eagerly by the JPA default, so loading an adjustment also fetches its
	 * ApuracaoIPI, and likewise its origin indicator and adjustment code.
	 */
	@ManyToOne
	@JoinColumn(name = "id_apuracao_ipi")
	@DinamycReportMethods(name = "Apuração IPI")
	@ForeignKey(name = "FK_AJ_AP_IPI_AP_IPI")
	public ApuracaoIPI getApuracaoIpi() {
		return apuracaoIpi;
	}

	public void setApuracaoIpi(ApuracaoIPI apuracaoIpi) {
		this.apuracaoIpi = apuracaoIpi;
	}

	@ManyToOne
	@JoinColumn(name = "id_indicador_origem_ipi")
	@DinamycReportMethods(name = "Indicador Origem IPI")
	@ForeignKey(name = "FK_AJ_AP_IPI_IND_ORIG_IPI")
	public IndicadorOrigemIpi getIndicadorOrigemIpi() {
		return indicadorOrigemIpi;
	}

	public void setIndicadorOrigemIpi(IndicadorOrigemIpi indicadorOrigemIpi) {
		this.indicadorOrigemIpi = indicadorOrigemIpi;
	}

	@Column(name = "numero_doc", length = 250)
	@DinamycReportMethods(name = "Numero DOC")
	public String getNumeroDoc() {
		return numeroDoc;
	}

	public void setNumeroDoc(String numeroDoc) {
		this.numeroDoc = numeroDoc;
	}

	@Column(name = "descricao", length = 250)
	@DinamycReportMethods(name = "Descrição")
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Returns the description as is, which is null until one is set.
	 */
	@Override
	public String toString() {
		return getDescricao();
	}

	/**
	 * Equality rests on the id alone, null included. Ids 7 and 7 match whatever the other fields
	 * hold, and two instances without ids also compare equal.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof AjusteApuracaoIpi))
			return false;
		AjusteApuracaoIpi castOther = (AjusteApuracaoIpi) other;

		if (castOther == null)
			return false;

		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	/**
	 * Uses the same single id as equals, so equal objects always share a hash, null ids included.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	@ManyToOne
	@JoinColumn(name = "id_codigo_ajuste_ipi")
	@DinamycReportMethods(name = "Codigo Ajuste IPI")
	@ForeignKey(name = "FK_AJ_AP_IPI_COD_AJUST_IPI")
	public CodigoAjusteIpi getCodigoAjusteIpi() {
		return codigoAjusteIpi;
	}

	public void setCodigoAjusteIpi(CodigoAjusteIpi codigoAjusteIpi) {
		this.codigoAjusteIpi = codigoAjusteIpi;
	}

	/**
	 * The child's ajusteApuracaoIpi property owns the link and items load lazily. With no cascade
	 * declared, adding an item to this list alone does not store it.
	 */
	@OneToMany(mappedBy = "ajusteApuracaoIpi", fetch = FetchType.LAZY)
	@DinamycReportMethods(name = "Item Ap Ipi Doc")
	public List<ItemAPIpiDoc> getItemApIpiDoc() {
		return itemApIpiDoc;
	}

	public void setItemApIpiDoc(List<ItemAPIpiDoc> itemApIpiDoc) {
		this.itemApIpiDoc = itemApIpiDoc;
	}

	@Column(name = "GERADO")
	@DinamycReportMethods(name = "Gerado")
	public Short getGerado() {
		return gerado;
	}

	public void setGerado(Short gerado) {
		this.gerado = gerado;
	}

}
