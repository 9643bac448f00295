/*
 * JPA entity for the SUB_ESPECIE table, mapped through its getters, so every column and relation
 * annotation sits on an accessor rather than a field. Each row belongs to one Especie and may
 * point to an Empresa, and the name must be unique within its Especie. Identity in equals and
 * hashCode rests only on identificador. dataAtualizacao serves as the optimistic-lock version, and
 * subespecies is the inverse side of the link rows in GrupoSubespecieRelSub.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "SUB_ESPECIE", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_SUB_ESPECIE", columnNames = { "ID_ESPECIE", "NOME" }) })
@QueryClassFinder(name = "Subespécie")
@DinamycReportClass(name = "Sub Especie")
public class SubEspecie implements Serializable {

	// Generated from the GEN_SUB_ESPECIE sequence on first persist, so it stays null until then.
	private Long identificador;
	private Especie especie;
	private String nome;
	private Empresa empresa;
	private Date dataCadastro;
	// Managed by JPA as the version value, so application code should not need to set it before an
	// update.
	private Timestamp dataAtualizacao ;
	private Long identificadorECommerce;
	
	// Starts empty with the no-argument constructor, which JPA uses when loading rows.
	private List<GrupoSubespecieRelSub> subespecies;
	
	public SubEspecie() {	
		
		this.subespecies = new ArrayList<GrupoSubespecieRelSub>();
		
	}

	// Builds a detached Especie carrying only name and id, enough for toString and query results.
	// subespecies is not assigned here, so getSubespecies returns null on objects built this way.
	public SubEspecie (Long idSub, String especieNome, String nome, Long idEspecie){
		
		this.identificador = idSub;
		this.especie = new Especie();
		this.especie.setNome(especieNome);
		this.nome = nome;
		this.especie.setIdentificador(idEspecie);
		
	}
	
	@Id
	@Column(name = "ID_SUB_ESPECIE", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_SUB_ESPECIE")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Sub Especie")
	public Long getIdentificador() {
		return identificador;
	}

	// Lazy and required: the join column is NOT NULL, so an Especie must be set before persisting.
	@ManyToOne(targetEntity = Especie.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_Especie", nullable = false)
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "especie.nome", name = "Espécie") })
	@DinamycReportMethods(name = "Especie")
	@ForeignKey(name="FK_SUB_ESPECIE_ESPECIE")
	public Especie getEspecie() {
		return especie;
	}

	// Required and limited to 40 characters; unique only per Especie through the table constraint.
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "nome", name = "Descrição") })
	@Column(name = "NOME", nullable = false, length = 40)
	@DinamycReportMethods(name = "Descricao")
	public String getNome() {
		return nome;
	}

	// Optional owner company; the join column allows null.
	@ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name="FK_SUB_ESPECIE_EMPRESA")
	public Empresa getEmpresa() {
		return empresa;
	}

	// Stored as a date without time and required, so setDataCadastro must run before the first
	// insert.
	@Column(name = "data_cadastro", nullable = false)
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}

	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}

	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}

	public void setEspecie(Especie especie) {
		this.especie = especie;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	public String toString() {
		// Both parts can print "null" on an unsaved object, e.g. "null - null".
		return this.getIdentificador() + " - " + this.getNome();
	}

	public boolean equals(Object other) {
		if (!(other instanceof SubEspecie))
			return false;
		SubEspecie castOther = (SubEspecie) other;
		// Compares only identificador; EqualsBuilder treats two null ids as equal, so two unsaved
		// instances match each other.
		return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	}

	public int hashCode() {
		// Built from the same single value as equals, so equal objects share a hash.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	
	@Transient
	public Long getChavePrimaria(){
		return identificador;
	}

	/**
	 * @return the dataAtualizacao
	 */
	@Version
	@Column(name = "data_atualizacao", nullable = false)
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	/**
	 * @param dataAtualizacao the dataAtualizacao to set
	 */
	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	/**
	 * @return the identificadorECommerce
	 */

	@Column (name = "id_categoria_e_commerce")
	public Long getIdentificadorECommerce() {
		return identificadorECommerce;
	}

	/**
	 * @param identificadorECommerce the identificadorECommerce to set
	 */
	public void setIdentificadorECommerce(Long identificadorECommerce) {
		this.identificadorECommerce = identificadorECommerce;
	}
	
	// The foreign key is owned by the subespecie property of GrupoSubespecieRelSub, and no cascade
	// is declared, so editing this list alone writes nothing to the database.
	@OneToMany(mappedBy = "subespecie")
	@DinamycReportMethods(name = "Grupo Subespecie - Relatorios")
	public List<GrupoSubespecieRelSub> getSubespecies() {
		return subespecies;
	}

	public void setSubespecies(List<GrupoSubespecieRelSub> subespecies) {
		this.subespecies = subespecies;
	}
	
	

}
