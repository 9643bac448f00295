/*
 * Maps a blood group record with a short code, a description and an optional, lazily loaded Rh
 * factor. toString builds the display label from the description and, when it can be read, the
 * factor's description. Equality and hashing depend only on the generated identificador.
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
import org.hibernate.LazyInitializationException;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "grupo_sanguineo")
@DinamycReportClass(name = "Grupo Sanguineo")
public class GrupoSanguineo implements Serializable{

	private Long identificador;	
	private String codigo;	
	private String descricao;	
	private FatorRh fatorRh;	
	
	/**
	 * JPA needs this no-argument constructor to create instances when it loads rows.
	 */
	public GrupoSanguineo() {
		super();
	}	
	
	@Id
	@Column(nullable = false, unique = true, name = "ID_GRUPO_SANGUINEO")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_GRUPO_SANGUINEO")
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@Column(length = 10, name = "codigo")
	@DinamycReportMethods(name = "Codigo")
	public String getCodigo() {
		return codigo;
	}
	
	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	@Column(length = 1000, name = "descricao")
	@DinamycReportMethods(name = "descricao")
	public String getDescricao() {
		return descricao;
	}
	
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	/**
	 * Lazy and optional in the mapping; toString tolerates its absence.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = FatorRh.class)
	@JoinColumn(name = "id_fator_rh")
	@ForeignKey(name="FK_GRUPO_SANGUINEO_FATOR_RH")
	@DinamycReportMethods(name = "Fator RH")
	public FatorRh getFatorRh() {
		return fatorRh;
	}

	public void setFatorRh(FatorRh fatorRh) {
		this.fatorRh = fatorRh;
	}

	@Override
	public boolean equals(Object other) {
		if((other instanceof GrupoSanguineo)){
			GrupoSanguineo castOther = (GrupoSanguineo) other;
			// Two instances whose ids are both null compare equal here, because EqualsBuilder
			// matches two nulls.
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		}		
		return false;
	}
	
	@Override
	public int hashCode() {
		// With the builder's default seed 17 and multiplier 37, a null id hashes to 629 and id 3
		// hashes to 632.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
	/**
	 * Omits the factor when fatorRh or its description is null, or when it cannot be loaded
	 * outside a session. Example: "A - POSITIVO" style output, description then upper-cased
	 * factor.
	 */
	@Override
	public String toString() {
		// This reads the field directly, and the field can hold an uninitialized proxy that is
		// loaded only by the getDescricao call below.
		if (fatorRh == null) {
			return descricao;
		}
		String fator;
		try {
			fator = fatorRh.getDescricao();
		} catch (LazyInitializationException e) {
			return descricao;
		}
		// For example, descricao "O" with a factor described "negativo" gives "O - NEGATIVO", and
		// a loaded factor with a null description gives just "O". toUpperCase uses the default
		// locale.
		return fator == null ? descricao : descricao + " - " + fator.toUpperCase();
	}


}
