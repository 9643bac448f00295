/*
 * Maps one row of clas_produtos_perigosos, a classification record keyed by a generated
 * identificador. It is unique on its four-character nr_onu value. The other descriptive columns
 * are plain strings of bounded length. ClasProdPerigDeParaItem rows point at these records, and
 * toString gives a "nr_onu - name" label. Equality uses the id when both sides have one and falls
 * back to object identity otherwise.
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

@Entity
@Table(name = "clas_produtos_perigosos", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_CLAS_PRODUTOS_PERIGOSOS", columnNames = { "NR_ONU" }) })
@DinamycReportClass(name="Classificacao Produtos Perigosos")
public class ClasProdutosPerigosos implements Serializable {

	private Long identificador;
	private String nOnu;
	private String nomeProduto;
	private String classRisco;
	private String grupoEmbalagem;
	private String pontoFulgor;
	
	// Assigned from the GEN_clas_produtos_perigosos sequence on first save and null until then,
	// which decides the path equals takes.
	@Id
	@Column(name = "ID_clas_produtos_perigosos")
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_clas_produtos_perigosos")
	@QueryFieldsFinder(fields={
			@QueryFieldFinder(field="identificador", name="Identificador")})
	@DinamycReportMethods(name="Identificador")
	public Long getIdentificador() {
		return identificador;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	// At most 4 characters and unique across the table through UNQ1_CLAS_PRODUTOS_PERIGOSOS, so
	// two records cannot share one nr_onu value.
	@Column(name="nr_onu", length=4)
	@QueryFieldsFinder(fields={
			@QueryFieldFinder(field="nOnu", name="Nr. ONU")})
	public String getnOnu() {
		return nOnu;
	}

	public void setnOnu(String nOnu) {
		this.nOnu = nOnu;
	}

	@Column(name="nome_produto", length=150)
	@QueryFieldsFinder(fields={
			@QueryFieldFinder(field="nomeProduto", name="Nome Produto")})
	public String getNomeProduto() {
		return nomeProduto;
	}

	public void setNomeProduto(String nomeProduto) {
		this.nomeProduto = nomeProduto;
	}
	
	@Column(name="class_risco", length=40)
	@QueryFieldsFinder(fields={
			@QueryFieldFinder(field="classRisco", name="Classe Risco")})
	public String getClassRisco() {
		return classRisco;
	}

	public void setClassRisco(String classRisco) {
		this.classRisco = classRisco;
	}

	@Column(name="grupo_embalagem", length=6)
	@QueryFieldsFinder(fields={
			@QueryFieldFinder(field="grupoEmbalagem", name="Grupo de embalagem")})
	public String getGrupoEmbalagem() {
		return grupoEmbalagem;
	}

	public void setGrupoEmbalagem(String grupoEmbalagem) {
		this.grupoEmbalagem = grupoEmbalagem;
	}

	@Column(name="ponto_fulgor", length=6)
	@QueryFieldsFinder(fields={
			@QueryFieldFinder(field="pontoFulgor", name="Ponto Fulgor")})
	public String getPontoFulgor() {
		return pontoFulgor;
	}

	public void setPontoFulgor(String pontoFulgor) {
		this.pontoFulgor = pontoFulgor;
	}

	// Joins nr_onu and nomeProduto with " - ", and a missing value appears as the text null. For
	// example, nr_onu 0001 with no name prints "0001 - null".
	@Override
	public String toString() {
		return this.getnOnu() + " - " + this.getNomeProduto();
	}
	
	// Two saved records match when their ids are equal, for example ids 7 and 7. If either id is
	// null, as before the first save, the method falls back to Object.equals, so an unsaved record
	// equals only itself.
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ClasProdutosPerigosos)){
			return false;
		}
		ClasProdutosPerigosos castOther = (ClasProdutosPerigosos) other;
		
		if (castOther.getIdentificador() != null && this.getIdentificador() != null) {
			return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
		} 
		
		return super.equals(other);
	}

	// Uses only the id, so every record without an id gets the same hash code, while records equal
	// by id share a hash.
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

}
