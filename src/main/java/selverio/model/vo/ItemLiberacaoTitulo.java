/*
 * Maps ITEM_LIBERACAO_TITULO as a JPA entity linking one LiberacaoTitulos to one Titulo, each
 * loaded lazily. Mappings sit on the getters, so the provider accesses state through them.
 * Equality rests on the sequence-generated identifier, with object identity used while either side
 * is unsaved.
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
@Table(name = "ITEM_LIBERACAO_TITULO")
@DinamycReportClass(name = "Item Liberacao Titulo")
public class ItemLiberacaoTitulo implements Serializable {

	private Long identificador;
	private LiberacaoTitulos liberacaoTitulo;
	private Titulo titulo;
	
	@Id
	@Column(name = "ID_ITEM_LIBERACAO_TITULO", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_ITEM_LIBERACAO_TITULO")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * Neither join column in this entity is declared nullable = false, so the mapping itself does
	 * not demand that both links be set.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = LiberacaoTitulos.class)
	@JoinColumn(name = "ID_LIBERACAO_TITULO")
	@DinamycReportMethods(name = "Liberacao Titulos")
	@ForeignKey(name = "FK_ITEM_LIBER_TITULO_LIBER")
	public LiberacaoTitulos getLiberacaoTitulo() {
		return liberacaoTitulo;
	}

	public void setLiberacaoTitulo(LiberacaoTitulos liberacaoTitulo) {
		this.liberacaoTitulo = liberacaoTitulo;
	}

	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Titulo.class)
	@JoinColumn(name = "ID_TITULO")
	@DinamycReportMethods(name = "Titulo")
	@ForeignKey(name = "FK_ITEM_LIBER_TITULO_TITULO")
	public Titulo getTitulo() {
		return titulo;
	}

	public void setTitulo(Titulo titulo) {
		this.titulo = titulo;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ItemLiberacaoTitulo))
			return false;
		// The cast cannot fail after the instanceof check, which also returns false for null.
		ItemLiberacaoTitulo castOther = (ItemLiberacaoTitulo) other;

		// Ids are compared only when both sides are saved; otherwise Object identity decides, so
		// two distinct unsaved items are never equal.
		if ((this.getIdentificador() != null) && (castOther.getIdentificador() != null)) {
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		} else {
			return super.equals(other);
		}

	}

	@Override
	public int hashCode() {
		// An unsaved item hashes to the constant 629 (17 * 37 for a null entry) and gets a new
		// hash once its id is assigned. A hash-based collection that stored it before persist
		// therefore keeps it under the old hash.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}

}
