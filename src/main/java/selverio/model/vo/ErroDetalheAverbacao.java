/*
 * Stores one error detail as a row of ERRO_DETALHE_AVERBACAO: a code, the value sent, the value
 * expected, a numeric limit and a full description. The mapping annotations sit on the getters, so
 * JPA reads and writes the entity through these accessors rather than the fields. The key comes
 * from sequence GEN_ERRO_DETALHE_AVERBACAO. No equals or hashCode is defined, so two instances are
 * equal only when they are the same object.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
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

/**
 *	@hibernate.class
 *  table="ERRO_DETALHE_AVERBACAO"
 */

@Entity
@Table (name = "ERRO_DETALHE_AVERBACAO")
@QueryClassFinder(name="Erro Detalhe Averbacao")
@DinamycReportClass(name="Erro Detalhe Averbacao")
 public class ErroDetalheAverbacao implements Serializable {

	// Null until the provider assigns the next GEN_ERRO_DETALHE_AVERBACAO value when the entity is
	// first saved.
	private Long identificador;
  	private String codigo;
	private String valorEnviado;
	private String valorEsperado;
	// Starts at 0.0 because column LIMITE is declared not nullable, so an instance that never
	// calls setLimite still has a value to insert.
	private Double limite = 0.0;
	private String DescCompleta;

	
	/**
	*   @hibernate.id
	*  	unsaved-value="null"
	*  	generator-class="native"
	*  	column="ID_ERRO_DETALHE"    
	*	
	**/
	@Id
	@Column (name = "ID_ERRO_DETALHE")
	@GeneratedValue (generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator (name = "sequence", sequenceName = "GEN_ERRO_DETALHE_AVERBACAO")
	@QueryFieldsFinder (fields = {
			@QueryFieldFinder (field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name="Identificador")
	public Long getIdentificador () {
		// This is the only property here that carries a QueryFieldsFinder annotation, so the
		// finder can search this class by its id alone.
		return identificador;
	}

	public void setIdentificador (Long identificador) {
		this.identificador = identificador;
	}
  	

	/**
	*   @hibernate.property
	*     column="CODIGO"
	*     length="50"
	**/
	@Column (name = "CODIGO", length = 50)
	@DinamycReportMethods(name="Codigo")
	public String getCodigo () {
		// Column CODIGO is declared with room for 50 characters.
		return codigo;
	}

	public void setCodigo (String codigo) {
		this.codigo = codigo;
	}
  	
	/**
	*   @hibernate.property
	*     column="VALOR_ENVIADO"
	*     length="500"
	**/
	@Column (name = "VALOR_ENVIADO", length = 500)
	@DinamycReportMethods(name="Valor Enviado")
	public String getValorEnviado() {
		return valorEnviado;
	}

	// VALOR_ENVIADO, VALOR_ESPERADO and DESC_COMPLETA are each declared as text of up to 500
	// characters.
	public void setValorEnviado(String valorEnviado) {
		this.valorEnviado = valorEnviado;
	}

	
	/**
	*   @hibernate.property
	*     column="VALOR_ESPERADO"
	*     length="500"
	**/
	@Column (name = "VALOR_ESPERADO", length = 500)
	@DinamycReportMethods(name="Valor Esperado")
	public String getValorEsperado() {
		return valorEsperado;
	}

	public void setValorEsperado(String valorEsperado) {
		this.valorEsperado = valorEsperado;
	}	

	@Column (name = "LIMITE", scale = 15, precision = 2, nullable = false)
	@DinamycReportMethods(name="Limite")
	public Double getLimite() {
		return limite;
	}

	public void setLimite(Double limite) {
		// A null passed here leaves the getter returning null for a column declared nullable =
		// false, so the next insert or update of this row has nothing to store there.
		this.limite = limite;
	}

	

	/**
	*   @hibernate.property
	*     column="DESC_COMPLETA"
	*     length="500"
	**/
	@Column (name = "DESC_COMPLETA", length = 500)
	@DinamycReportMethods(name="Descricao Completa")
	public String getDescCompleta() {
		return DescCompleta;
	}

	public void setDescCompleta(String DescCompleta) {
		this.DescCompleta = DescCompleta;
	}

}
