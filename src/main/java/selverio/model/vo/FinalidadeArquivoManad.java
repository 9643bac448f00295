/*
 * Maps a lookup row of finalidade_arquivo_manad with a sequence-generated identifier, a code of up
 * to 10 characters and a description of up to 200. The class is registered with the query finder
 * and the dynamic reports. toString shows the description, and equals and hashCode use only the
 * identifier.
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
@Table(name = "finalidade_arquivo_manad")
@QueryClassFinder(name = "Finalidade Arquivo Manad")
@DinamycReportClass(name = "Finalidade Arquivo Manad")
public class FinalidadeArquivoManad  implements Serializable {
	
	private Long identificador;
	private String codigo;
	private String descricao;
	
	
	@Id
	@Column(name = "ID_FINALIDADE_ARQUIVO_MANAD", nullable = false, unique = true)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence",sequenceName= "GEN_FINALIDADE_ARQUIVO_MANAD")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador",name = "Identificador") })
	@DinamycReportMethods(name="Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@Column(name="codigo",length=10)
	@DinamycReportMethods(name="codigo")	
	public String getCodigo() {
		return codigo;
	}
	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}
	
	@Column(name="descricao",length=200)
	@DinamycReportMethods(name="Descrição")
	public String getDescricao() {
		return descricao;
	}
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	@Override
	public boolean equals(Object other) {
		if(!(other instanceof FinalidadeArquivoManad))return false;
		FinalidadeArquivoManad castOther = (FinalidadeArquivoManad)other;
		// EqualsBuilder treats two null identifiers as equal and a null against a value as
		// different. Two values are compared with Long.equals.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}
	
	
	@Override
	public int hashCode() {
		// Built from the identifier alone, so it agrees with equals. A null identifier gives 17*37
		// = 629, and an id below 2^31 gives 629 plus the id, e.g. 643 for id 14.
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
	@Override
	public String toString() {
		// Returns null while no description has been set.
		return descricao;
	}
	
}
