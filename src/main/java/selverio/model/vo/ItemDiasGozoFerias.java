/*
 * Stores one numbered entry of a DiasGozoFerias record as a JPA entity, holding a position index,
 * a count of absence days, a count of vacation days taken and an optional TipoCalculoEvento. Each
 * entry must belong to a parent, and the mapping works through the getter and setter pairs because
 * @Id sits on a getter. Equality and hashing use only the identifier from the
 * GEN_ITEM_DIAS_GOZO_FERIAS sequence.
 */
package selverio.model.vo;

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
import javax.persistence.UniqueConstraint;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity()
@Table(name = "ITEM_DIAS_GOZO_FERIAS", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_ITEM_DIAS_GOZO_FERIAS", columnNames = { "INDICE", "ID_DIAS_GOZO_FERIAS" }) })
@DinamycReportClass(name = "Item Dias Gozo Ferias")
public class ItemDiasGozoFerias implements Serializable {

	private Long identificador;
	private DiasGozoFerias diasGozoFerias;
	// The three Short counters start at 0 so their non-null columns are filled on a new entry; as
	// Short values, each is capped at 32767.
	private Short indice = 0;
	private Short nrDiasFaltas = 0;
	private Short nrDiasGozoFerias = 0;
	private TipoCalculoEvento tipoCalculo;

	@Id
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_DIAS_GOZO_FERIAS")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Identificador")
	@Column(name = "ID_ITEM_GOZO_FERIAS", nullable = false)
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	// The join column is non-null, so an entry cannot be saved without its parent, and with no
	// fetch type given the parent loads eagerly with the entry.
	@ManyToOne()
	@JoinColumn(name = "ID_DIAS_GOZO_FERIAS", nullable = false)
	@DinamycReportMethods(name = "Dias Gozo Ferias")
        @ForeignKey(name = "FK_ITEM_DIAS_GOZO_FER_DIAS")
	public DiasGozoFerias getDiasGozoFerias() {
		return diasGozoFerias;
	}

	public void setDiasGozoFerias(DiasGozoFerias diasGozoFerias) {
		this.diasGozoFerias = diasGozoFerias;
	}

	// The index is unique only per parent, through the composite constraint on the table.
	@Column(name = "indice", nullable = false)
	@DinamycReportMethods(name = "Indice")
	public Short getIndice() {
		return indice;
	}

	public void setIndice(Short indice) {
		this.indice = indice;
	}

	@Column(name = "NR_DIAS_FALTA", nullable = false)
	@DinamycReportMethods(name = "Nr. Dias Faltas")
	public Short getNrDiasFaltas() {
		return nrDiasFaltas;
	}

	public void setNrDiasFaltas(Short nrDiasFaltas) {
		this.nrDiasFaltas = nrDiasFaltas;
	}

	@Column(name = "NR_DIAS_GOZO_FERIAS", nullable = false)
	@DinamycReportMethods(name = "Nr. Dias Gozo Ferias")
	public Short getNrDiasGozoFerias() {
		return nrDiasGozoFerias;
	}

	public void setNrDiasGozoFerias(Short nrDiasGozoFerias) {
		this.nrDiasGozoFerias = nrDiasGozoFerias;
	}

	@Override
	public boolean equals(Object other) {
		// Null and any other type fail instanceof and return false.
		if (!(other instanceof ItemDiasGozoFerias)) {
			return false;
		}
		ItemDiasGozoFerias castOther = (ItemDiasGozoFerias) other;
		if (castOther == null) {
			return false;
		}
		// Compares identifiers only, so two unsaved entries with null ids are equal.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public String toString() {
		return this.identificador.toString();
	}

	@Override
	public int hashCode() {
		// Hashes the identifier alone to stay consistent with equals, so the value changes once
		// persist assigns an id.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

	// This lazily fetched link is optional because the join column sets no nullable flag, so an
	// entry may have no calculation type.
	@JoinColumn(name = "id_tipo_calculo_evento")
	@DinamycReportMethods(name = " Tipo de Calculo Evento ")
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoCalculoEvento.class)
        @ForeignKey(name = "FK_ITEM_DIAS_GOZO_FERIAS_TIP_CA")
	public TipoCalculoEvento getTipoCalculo() {
		return tipoCalculo;
	}

	public void setTipoCalculo(TipoCalculoEvento tipoCalculo) {
		this.tipoCalculo = tipoCalculo;
	}

}
