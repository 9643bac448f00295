/*
 * Persists one row per pairing of a CelulaProdutivaEquipamento record with a FaseProdutiva, plus a
 * capacity value that starts at zero. Hibernate reads and writes the mapping through the annotated
 * getters, so both associations are lazy references that load on first access. Equality and
 * hashing rest on the generated identifier alone, with object identity as the fallback while
 * either side is unsaved.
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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "fase_produtiva_equip")
@DinamycReportClass(name = "Fase Produtiva Equipamento")
public class FaseProdutivaEquip implements Serializable {
	
	private Long identificador;
	private CelulaProdutivaEquipamento celProdutivaEquip;
	/**
	 * Starts at zero so the not-null capacidade_produtiva column has a value even if the setter is
	 * never called.
	 */
	private Double capacidadeProdutiva = 0d;
	private FaseProdutiva faseProdutiva;
	
	/**
	 * No-argument constructor that JPA needs to create the entity when loading rows; it leaves
	 * every field at its declared default.
	 */
	public FaseProdutivaEquip() {
	}
	
	@Id    
	@Column (name="ID_fase_produtiva_equip", nullable=false)    
	@GeneratedValue(generator="sequence", strategy=GenerationType.AUTO)    
	@SequenceGenerator(name="sequence", sequenceName="GEN_fase_produtiva_equip")    
	@QueryFieldsFinder(fields = {    
			@QueryFieldFinder(field="identificador", name = "Identificador")})  
	@DinamycReportMethods(name="Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * Loaded from the id_cel_produtiva_equi column only when first accessed; a null column gives a
	 * null reference.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_cel_produtiva_equi")
	@DinamycReportMethods(name = "Equipamento Celula Produtiva")
	@ForeignKey(name="FK_FASE_PRODUTIVA_EQUIP_CEL")
	public CelulaProdutivaEquipamento getCelProdutivaEquip() {
		return celProdutivaEquip;
	}
	
	public void setCelProdutivaEquip(CelulaProdutivaEquipamento celProdutivaEquip) {
		this.celProdutivaEquip = celProdutivaEquip;
	}
	
	@Column(name = "capacidade_produtiva", scale = 15, precision = 10, nullable = false)
	@DinamycReportMethods(name = "Capacidade Produtiva")
	public Double getCapacidadeProdutiva() {
		return capacidadeProdutiva;
	}
	
	public void setCapacidadeProdutiva(Double capacidadeProdutiva) {
		this.capacidadeProdutiva = capacidadeProdutiva;
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_fase_produtiva")
	@DinamycReportMethods(name = "Fase Produtiva")
	@ForeignKey(name="FK_FASE_PRODUTIVA_EQUIP_FASE")
	public FaseProdutiva getFaseProdutiva() {
		return faseProdutiva;
	}
	
	public void setFaseProdutiva(FaseProdutiva faseProdutiva) {
		this.faseProdutiva = faseProdutiva;
	}
	
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof FaseProdutivaEquip)) {
			return false;
		}
		FaseProdutivaEquip castOther = (FaseProdutivaEquip) other;
		// When either side has no identifier, super.equals falls back to Object reference
		// equality, so two distinct unsaved instances never match.
		if ((this.getIdentificador() == null) || (castOther.getIdentificador() == null)) {
			return super.equals(other);
		}
		return new EqualsBuilder().append(this.getIdentificador(),
				castOther.getIdentificador()).isEquals();
	}
	
	@Override
	public int hashCode() {
		// Hashes the identifier only, so equal saved instances share a hash, and the hash changes
		// once the sequence assigns an identifier on save.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
	@Override
	public String toString() {
		// Navigates two lazy associations; yields an empty string when the cell equipment is null,
		// and may need an open session to load them.
		return getCelProdutivaEquip() == null ? "" : String.valueOf(getCelProdutivaEquip().getEquipamento());
	}
}
