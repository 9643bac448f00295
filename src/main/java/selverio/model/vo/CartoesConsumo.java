/*
 * Maps one row of cartoes_consumo as a JPA entity holding a card number and an active flag, with
 * property access through the getters. Card numbers are unique at the schema level, toString shows
 * just the number, and equality is by generated id.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * The unique constraint on the card number rejects a duplicate number when it is flushed to a
 * generated schema.
 */
@Entity
@Table(name = "cartoes_consumo", uniqueConstraints = {@UniqueConstraint(name = "UNQ1_CARTOES_CONSUMO", columnNames = {"NUMERO_CARTAO"})})
@DinamycReportClass(name = "Cartoes Consumo")
public class CartoesConsumo implements Serializable{

	private Long identificador;
	private String numeroCartao;
	// A new card starts active, and the finder label for this field reads 0 as inactive and 1 as
	// active.
	private Short ativo = 1;
	
	// The id is null until the GEN_cartoes_consumo sequence assigns it on persist.
	@Id
	@Column(name="ID_cartoes_consumo")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_cartoes_consumo")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	// The card number is limited to 20 characters.
	@Column(name="numero_cartao", length=20)
	@DinamycReportMethods(name = "Numero do Cartao")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "numeroCartao", name = "Numero Cartao")})
	public String getNumeroCartao() {
		return numeroCartao;
	}

	public void setNumeroCartao(String numeroCartao) {
		this.numeroCartao = numeroCartao;
	}
	
	@Column(name = "ativo")
	@DinamycReportMethods(name = "Ativo")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "ativo", name = "0-Inativo 1-Ativo")})
	public Short getAtivo() {
		return ativo;
	}

	public void setAtivo(Short ativo) {
		this.ativo = ativo;
	}

	@Override
	public String toString() {
		// This returns null for a card whose number has not been set.
		return getNumeroCartao();
	}
	
	// Unlike the other entities, any comparison against another instance without an id is false. Two
	// distinct unsaved cards are never equal, though a card always equals itself, and equals is not symmetric when
	// only this object has a null id.
	@Override
	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (!(other instanceof CartoesConsumo))
			return false;
			CartoesConsumo castOther = (CartoesConsumo) other;
			if(castOther.getIdentificador()==null)
				return false;
			return new EqualsBuilder()
					 .append(this.getIdentificador(), castOther.getIdentificador())
					 .isEquals();
	}	
	
	@Override
	public int hashCode() {
		// An unsaved card hashes to 17*37 = 629, and id 5 gives 634, so the value shifts when the
		// id is assigned.
		return new HashCodeBuilder()
				.append(this.getIdentificador()).toHashCode();
	}
	
}
