/*
 * Persists a simple lookup entry (table TABELA_DESCONTO_HOMOLOGNET) with a generated identifier, a
 * description of up to 100 characters and a code of up to 4. Equality and hashing rely on the
 * identifier alone.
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

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name = "TABELA_DESCONTO_HOMOLOGNET")
@QueryClassFinder(name = "Tabela desconto Homolognet")
@DinamycReportClass(name = "Tabela desconto Homolognet")
public class TabelaDescontoHomolognet implements Serializable{

	private Long identificador;
	private String descricao;
	private String codigo;
	
	/**
	 * The primary key column is declared unique and non-null, and its value comes from sequence
	 * GEN_TABELA_DESCONTO_HOMOLOG.
	 */
	@Id
	@Column(name="ID_TABELA_DESCONTO_HOMOLOGNET",unique=true,nullable=false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence",   sequenceName = "GEN_TABELA_DESCONTO_HOMOLOG")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name="Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@Column(name="descricao",length=100)
	@DinamycReportMethods(name="Descrição")
	public String getDescricao() {
		return descricao;
	}
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	/**
	 * The column holds at most 4 characters, so a longer code fails or is cut off, depending on
	 * the database, when written.
	 */
	@Column(name="codigo",length=4)
	@DinamycReportMethods(name="Codigo")
	public String getCodigo() {
		return codigo;
	}
	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}
	
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof TabelaDescontoHomolognet))
			return false;
		TabelaDescontoHomolognet castOther = (TabelaDescontoHomolognet) other;
		// Returns false whenever the other object has no identifier, so an unsaved instance is not
		// equal even to itself.
		if(castOther.getIdentificador() == null) return false;
		// If this instance's id is null while the other's is set, EqualsBuilder also returns
		// false; e.g. ids 3 and 3 are equal, null and 3 are not.
		return new EqualsBuilder().append(this.getIdentificador(),
				castOther.getIdentificador()).isEquals();
	}

	
	/**
	 * Built from the identifier only; every unsaved instance hashes to 629 (17 * 37 for a null
	 * value), and the hash changes once the id is assigned.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(this.getIdentificador())
				.toHashCode();
	}
	
	@Override
	public String toString() {
		return descricao;
	}

	
}
