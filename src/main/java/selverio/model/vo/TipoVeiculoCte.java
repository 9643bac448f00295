/*
 * Maps table TIPO_VEICULO_CTE to an entity with a caller-assigned identifier, a code of up to four
 * characters and a description of up to 100 characters, each field labelled for the report and
 * query-finder annotations. TipoVeiculo refers to it through a one-to-one link. Equality and
 * hashing use the identifier alone.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@Entity
@Table(name = "TIPO_VEICULO_CTE")
@DinamycReportClass(name = "Tipo Veiculo CTE")
public class TipoVeiculoCte implements Serializable {

	private Long identificador;
	private String codigo;
	private String descricao;

	@Id
	@Column(name = "ID_TIPO_VEIC")
    @QueryFieldsFinder(fields = {
            @QueryFieldFinder(field = "identificador", name = "Identificador")
    })  
    @DinamycReportMethods(name = "Identificador" )    
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}


    @DinamycReportMethods(name = "Codigo Veiculo" )    
    @QueryFieldsFinder(fields = {
            @QueryFieldFinder(field = "codigo", name = "Codigo")
    })   
	@Column(name = "CODIGO", length = 4)
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}


    @DinamycReportMethods(name = "Descricao Veiculo" )    
    @QueryFieldsFinder(fields = {
            @QueryFieldFinder(field = "descricao", name = "Descricao")
    })  
	@Column(name = "DESCRICAO", length = 100)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Override
	public String toString() {
		// Example: code "01" and description "Truck" give "01-Truck"; a null part prints as
		// "null".
		return getCodigo() + "-" + getDescricao();
	}

	@Override
	public boolean equals(Object other) {
		if ((!(other instanceof TipoVeiculoCte))) {
			return false;
		}
		TipoVeiculoCte castOther = (TipoVeiculoCte) other;
		// Two unsaved instances compare equal, since EqualsBuilder treats a pair of null
		// identifiers as equal.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		// Uses only the identifier, keeping equal instances on equal hashes.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
}
