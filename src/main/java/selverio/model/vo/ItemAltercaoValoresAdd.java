/*
 * Maps a row of item_alteracao_valores_add as a JPA entity, recording for one Colaborador the
 * amount before an adjustment (valorAnterior) and after it (novoValor), under a
 * ManutencaoValoresPercAddSalario. The mapping sits on the getters, and both links are lazy
 * many-to-one joins. The colaborador link also cascades save and merge operations. Equality and
 * hashing rest on the generated identificador alone.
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
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "item_alteracao_valores_add")
@DinamycReportClass(name = "item_alteracao_valores_add")
public class ItemAltercaoValoresAdd implements Serializable {

	private Long identificador;
	private ManutencaoValoresPercAddSalario manutencaoAdiantamento;
	private Colaborador colaborador;
	private Double valorAnterior;
	private Double novoValor;

	/**
	 * Starts both amounts at 0.0, so a blank item holds no null amounts.
	 */
	public ItemAltercaoValoresAdd() {
		this.valorAnterior = 0.0;
		this.novoValor = 0.0;
	}

	/**
	 * Records the collaborator and takes the current amount as valorAnterior, the value before the
	 * adjustment.
	 */
	public ItemAltercaoValoresAdd(Colaborador colab, Double valorAtual) {
		this.colaborador = colab;
		this.valorAnterior = valorAtual;
		this.novoValor = novoValor;
	}

	/**
	 * The key comes from the GEN_ITEM_VAL_PERC_ADD_SAL sequence and stays null until the entity is
	 * persisted.
	 */
	@Id
	@Column(name = "ID_ITEM_VAL_PERC_ADD_SAL", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_VAL_PERC_ADD_SAL")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	/**
	 * This is a lazy join on id_manutencao_add_salario to the maintenance record that groups these
	 * items.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ManutencaoValoresPercAddSalario.class)
	@JoinColumn(name = "id_manutencao_add_salario")
	@DinamycReportMethods(name = "Manutencao Add Salario")
	@ForeignKey(name = "FK_ITEM_MANUTENCAO_SALARIO_MANU")
	public ManutencaoValoresPercAddSalario getManutencaoAdiantamento() {
		return manutencaoAdiantamento;
	}

	public void setManutencaoAdiantamento(ManutencaoValoresPercAddSalario manutencaoAdiantamento) {
		this.manutencaoAdiantamento = manutencaoAdiantamento;
	}

	/**
	 * Because of the cascade, persisting, merging, refreshing or save-updating this item through
	 * Hibernate applies the same operation to the linked Colaborador, so changes to that
	 * collaborator are written along with the item. Delete is not cascaded.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Colaborador.class)
	@JoinColumn(name = "id_colaborador")
	@DinamycReportMethods(name = "Colaborador")
	@ForeignKey(name = "fk_item_manutencao_add_sal_col")
	@Cascade(value = { CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH, CascadeType.SAVE_UPDATE })
	public Colaborador getColaborador() {
		return colaborador;
	}

	public void setColaborador(Colaborador colaborador) {
		this.colaborador = colaborador;
	}

	@Column(name = "valor_anterior", scale = 15, precision = 2)
	@DinamycReportMethods(name = "valor_anterior")
	public Double getValorAnterior() {
		return valorAnterior;
	}

	public void setValorAnterior(Double valorAnterior) {
		this.valorAnterior = valorAnterior;
	}

	/**
	 * Exposed to reports under the label "Valor Ajustado", the amount after the adjustment.
	 */
	@Column(name = "novo_valor", scale = 15, precision = 2)
	@DinamycReportMethods(name = "Valor Ajustado")
	public Double getNovoValor() {
		return novoValor;
	}

	public void setNovoValor(Double novoValor) {
		this.novoValor = novoValor;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ItemAltercaoValoresAdd))
			return false;
		ItemAltercaoValoresAdd castOther = (ItemAltercaoValoresAdd) other;
		// Only identificador is compared. Two items for the same collaborator with equal amounts,
		// but with identifiers 3 and 4, are not equal.
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Hashes the same single field that equals compares, so equal items always hash alike.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
}
