/*
 * Maps the natureza_operacao_pc table: a sequence-generated id, a code of up to two characters, a
 * description, and the DeParaNaturezaOpPC rows that point back to this record. The child rows own
 * the link through their naturezaOperacaoPC property, and they are saved and deleted along with
 * this record. equals and hashCode use only the id, and toString joins code and description.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;

@Entity
@Table(name="natureza_operacao_pc")
@QueryClassFinder(name = "Natureza de Operacao de Plano de Conta")
@DinamycReportClass(name = "Natureza de Operacao de Plano de Conta")
public class NaturezaOperacaPC implements Serializable {

	private Long identificador;
	private String codigo;
	private String descricao;
	private List<DeParaNaturezaOpPC> depNaturezaPC;

	public NaturezaOperacaPC() {
		// Starts with an empty list so code can add children to a new record without a null check.
		depNaturezaPC = new ArrayList<DeParaNaturezaOpPC>();	
	}
	
	@Id
	@Column(name="ID_natureza_operacao_pc")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_natureza_operacao_pc")
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
	@DinamycReportMethods(name = "Id.Nat. Operacao Plano Conta")
	public Long getIdentificador() {
		return identificador;
	}
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "codigo", name = "Codigo")})
	@Column(name="CODIGO", length = 2)
	public String getCodigo() {
		return codigo;
	}
	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}
	
	@QueryFieldsFinder(fields = {@QueryFieldFinder(field = "descricao", name = "Descricao")})
	@Column(name="DESCRICAO", length = 100)
	public String getDescricao() {
		return descricao;
	}
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	/**
	 * mappedBy makes the child side own the foreign key, so a child added here is linked in the
	 * database only if its own naturezaOperacaoPC points to this record. CascadeType.ALL carries
	 * saves and deletes to the children, and DELETE_ORPHAN deletes a child removed from this list
	 * when the session flushes.
	 */
	@OneToMany(mappedBy = "naturezaOperacaoPC")
	@Cascade( { CascadeType.ALL, CascadeType.DELETE_ORPHAN } )
	public List<DeParaNaturezaOpPC> getDepNaturezaPC() {
		return depNaturezaPC;
	}
	public void setDepNaturezaPC(List<DeParaNaturezaOpPC> depNaturezaPC) {
		this.depNaturezaPC = depNaturezaPC;
	}
		
	@Override
	public boolean equals(Object other) {
		if ((other instanceof NaturezaOperacaPC) == false)
			return false;
		NaturezaOperacaPC castOther = (NaturezaOperacaPC) other;

		if(castOther == null)
			return false;

		// Compares ids only, so two unsaved instances, both with null ids, count as equal.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}
	
	@Override
	public String toString() {
		
		// Joins the two with a bare hyphen, so codigo "01" and descricao "Venda" give "01-Venda";
		// a null part prints as the text null.
		return this.getCodigo()+"-"+this.getDescricao();
	}
	
}
