/*
 * Maps table tipo_tributacao_item_cp_f to an entity with a two-character abbreviation, a
 * description of up to 60 characters and a short-valued tributado flag. No generator is declared,
 * so callers set the identifier before persisting. Equality and hashing use the identifier alone.
 */
package selverio.model.vo;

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
@Table(name = "tipo_tributacao_item_cp_f")
@DinamycReportClass(name = "Tipo Tributacao Item Cp. Fiscal")
public class TipoTributacaoItemCPFiscal implements Serializable {
	/**
	 * TipoTributacaoItemCPFiscal Bean that maps the Table
	 * tipo_tributacao_item_cp_f
	 */
	private Long identificador;
	/**
	 * Defaults to 0 so a new instance persists with a value rather than null unless the setter
	 * changes it.
	 */
	private Short tributado = 0;
	private String sigla;
	private String descricao;

	@Id
	@Column(name = "id_tipo_tributacao_item_cp_f")
	@DinamycReportMethods(name = "Id. Tipo Tributacao Item Cp. Fiscal")
	public Long getIdentificador() {
		return identificador;
	}

	@Column(name = "sigla", length = 2)
	@DinamycReportMethods(name = "Sigla")
	public String getSigla() {
		return sigla;
	}

	@Column(name = "descricao", length = 60)
	@DinamycReportMethods(name = "Descricao")
	public String getDescricao() {
		return descricao;
	}

	@Column(name = "tributado")
	@DinamycReportMethods(name = "Tributado")
	public Short getTributado() {
		return tributado;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setTributado(Short tributado) {
		this.tributado = tributado;
	}

	public void setSigla(String sigla) {
		this.sigla = sigla;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Override
	public String toString() {
		// Example: description "Isento" and abbreviation "IS" give "Isento - IS"; with either
		// null, Object's default text is returned.
		if (this.getDescricao() != null && this.getSigla() != null) {
			return this.getDescricao() + " - " + this.getSigla();
		}
		return super.toString();
	}
	
    @Override
    public boolean equals(Object other){
        if (!(other instanceof TipoTributacaoItemCPFiscal)){
            return false;
        }
        TipoTributacaoItemCPFiscal castOther = (TipoTributacaoItemCPFiscal)other;
        if (castOther == null){
        	return false;
        }
        // Any two instances with null identifiers compare equal, since EqualsBuilder treats a null
        // pair as equal.
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override
    public int hashCode(){
        // Matches equals by hashing only the identifier.
        return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
    }	
}
