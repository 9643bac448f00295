/*
 * Persists one loss record that ties a GradeCor and a TipoProducao to an ItemFormulacaoFases, in
 * table ITEM_PERDA_FORM_FASES_PROD. The mapping annotations sit on the getters, so Hibernate uses
 * property access. The identifier comes from the GEN_ITEM_PERDA_FORM_FASES_PROD sequence on first
 * save and is the sole basis of equals, hashCode and toString.
 */
package selverio.model.vo;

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
@Table(name = "ITEM_PERDA_FORM_FASES_PROD")
@DinamycReportClass(name = "Item Perda Form Fases Prod.")
public class ItemPerdaFormFasesProd implements Serializable {

	private Long identificador;
	private GradeCor gradeCor;
	private TipoProducao tipoProducao;
	private ItemFormulacaoFases itemFormulacaoFases;
	
	@Id
	@Column(name = "ID_ITEM_PERDA_FORM_FASES_PROD", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_PERDA_FORM_FASES_PROD")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * Fetched EAGER, so the colour grid loads together with each record. The production type and
	 * the phase formula item stay LAZY proxies until they are read inside a session.
	 */
	@ManyToOne(targetEntity = GradeCor.class, fetch = FetchType.EAGER)
	@JoinColumn(name = "ID_GRADE_COR")
	@DinamycReportMethods(name = "Grade Cor")
	@ForeignKey(name="FK_ITEM_PERDA_FORM_FASES_P_GC")
	public GradeCor getGradeCor() {
		return gradeCor;
	}

	public void setGradeCor(GradeCor gradeCor) {
		this.gradeCor = gradeCor;
	}

	@ManyToOne(targetEntity = TipoProducao.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_TIPO_PRODUCAO")
	@DinamycReportMethods(name = "Tipo Producao")
	@ForeignKey(name="FK_ITEM_PERDA_FORM_FASES_P_TP")
	public TipoProducao getTipoProducao() {
		return tipoProducao;
	}

	public void setTipoProducao(TipoProducao tipoProducao) {
		this.tipoProducao = tipoProducao;
	}

	@Override
	public String toString() {
		// Prints the identifier once the record is saved. Before that it falls back to Object's
		// class-name-and-hash text.
		return getIdentificador()!=null ? getIdentificador().toString() : super.toString();
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ItemPerdaFormFasesProd))
			return false;
		if (getIdentificador() != null && ((ItemPerdaFormFasesProd)other).getIdentificador() != null) {
			ItemPerdaFormFasesProd castOther = (ItemPerdaFormFasesProd) other;
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador())
					.isEquals();
		} else {
			return super.equals(other);
		}
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	
	/**
	 * Holds the ID_ITEM_FORM_FASES foreign key, so this reference decides which phase formula item
	 * the loss record belongs to.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_ITEM_FORM_FASES")
	@DinamycReportMethods(name = "Item Form. Fases Produtivas")
	@ForeignKey(name="FK_ITEM_PERDA_FORM_FASES_P_IF")
	public ItemFormulacaoFases getItemFormulacaoFases() {
		return itemFormulacaoFases;
	}

	public void setItemFormulacaoFases(ItemFormulacaoFases itemFormulacaoFases) {
		this.itemFormulacaoFases = itemFormulacaoFases;
	}

}
