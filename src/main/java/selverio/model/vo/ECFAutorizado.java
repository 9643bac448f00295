/*
 * Persists an ECF_AUTORIZADO row made of a sequence-generated identifier and a codigoFabricacao
 * string of up to 20 characters. Once both sides of a comparison have an identifier, equals and
 * hashCode rest on it.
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

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name = "ECF_AUTORIZADO")
@DinamycReportClass(name = "Autorizacao ECF")
public class ECFAutorizado implements Serializable {

	private Long identificador;
	private String codigoFabricacao;
	

	@Id
	@Column(name = "ID_ECF_AUTORIZADO", unique = false, nullable = false, insertable = true, updatable = true)
	@GeneratedValue(generator="sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name="sequence",sequenceName="GEN_ECF_AUTORIZADO")
	@QueryFieldsFinder(fields = {
			@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	
	/**
	 * The column is not nullable, so the code must be set before the row is saved.
	 */
	@Column(name = "CODIGO_FABRICACAO",unique = false, nullable = false, insertable = true, updatable = true, length = 20)
	@DinamycReportMethods(name = "Codigo de Fabricacao")
	public String getCodigoFabricacao() {
		return codigoFabricacao;
	}
	

	
	
	
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	public void setCodigoFabricacao(String codigoFabricacao) {
		this.codigoFabricacao = codigoFabricacao;
	}
	@Override
	public String toString() {
		// Shows the code when it is present and falls back to Object.toString otherwise, so a
		// display never prints null.
		return getCodigoFabricacao()!=null?getCodigoFabricacao().toString():super.toString();
	}
	
	public boolean equals(Object other) {
		if (!(other instanceof ECFAutorizado)) {
			return false;
		}else if(this.getIdentificador()==null || ((ECFAutorizado) other).getIdentificador()==null){
			return super.equals(other);
		}
		ECFAutorizado castOther = (ECFAutorizado) other;
		return new EqualsBuilder().append(getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	public int hashCode() {
		// Hashes only the identifier, which matches equals for saved instances, where equality
		// also uses only the identifier.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
}
