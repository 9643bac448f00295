/*
 * Maps the diagnosis of a made-to-order service order: the diagnosis and creation dates, the user
 * who made it, the company, a one-to-one link to the order, and two child lists of diagnosis items
 * and production needs. The timestamp column is the optimistic-lock version, so the persistence
 * layer stamps it on each update and rejects writes based on stale copies. The query-finder
 * annotations list the property paths, including paths through the linked order and product, that
 * a search screen can filter on, and the report annotations label properties for dynamic reports.
 * Saving or deleting a diagnosis cascades to both child lists.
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
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "diagnostico_os")
@QueryClassFinder(name = "Diagnostico OS")
@DinamycReportClass(name = "Diagnostico OS")
public class DiagnosticoOS implements Serializable {
	
	private Long identificador;
	private Date dataDiagnostico;
	private Usuario usuario;
	private Date dataCadastro;
	/**
	 * Version field, set by the persistence layer rather than by callers; an update whose stored
	 * value no longer matches fails as a stale-state error.
	 */
	private Timestamp dataAtualizacao;
	private OrdemServicoProdSobEnc ordemServProdSobEnc;
	private Empresa  empresa;
	private List<ItemDiagnosticoOS> itemDiagnosticoOS = new ArrayList<ItemDiagnosticoOS>();
	private List<NecessidadeProducao> necessidadeProducao = new ArrayList<NecessidadeProducao>();

	
	public DiagnosticoOS() {	
		
	}
	
	@Id
	@Column(name = "ID_DIAGNOSTICO_OS", nullable = false)
	@GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_diagnostico_os")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	@DinamycReportMethods(name = "Id. Diagnostico OS")
	public Long getIdentificador() {
		return identificador;
	}	
	
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@Temporal(TemporalType.DATE)
	@Column(name="data_diagnostico")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataDiagnostico", name = "Data diagnostico")})
	@DinamycReportMethods(name = "Data Diagnostico")
	public Date getDataDiagnostico() {
		return dataDiagnostico;
	}
	
	public void setDataDiagnostico(Date dataDiagnostico) {
		this.dataDiagnostico = dataDiagnostico;
	}
	
	/**
	 * Lazy, so outside an open session the user is a proxy and reading its fields can fail with a
	 * lazy-initialisation error.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_usuario")
	@DinamycReportMethods(name = "Usuario")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "usuario.pessoa.nome", name = "Usuario"),
	@QueryFieldFinder(field= "usuario.identificador", name = "ID Usuario")})
	@ForeignKey(name = "FK_diagnostico_os_usuario")
	public Usuario getUsuario() {
		return usuario;
	}
	
	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}
	
	@Temporal(TemporalType.DATE)
	@Column(name = "data_cadastro")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataCadastro", name = "Data Cadastro")})
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}
	
	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	
	@Version
	@Column(name = "data_atualizacao")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "dataAtualizacao", name = "Data Atualizacao")})
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}
	
	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
	/**
	 * This side owns the one-to-one and writes id_os_prod_sob_encomenda; it is loaded lazily like
	 * the other links.
	 */
	@OneToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_os_prod_sob_encomenda")
	@DinamycReportMethods(name = "Ordem Servico Sob Encomenda")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "ordemServProdSobEnc.identificador", name = "ID OS"), 
						          @QueryFieldFinder(field = "ordemServProdSobEnc.codigo", name = "Codigo OS"), 
			                      @QueryFieldFinder(field = "ordemServProdSobEnc.gradeCor.produtoGrade.produto.identificador", name = "ID Produto"), 
						          @QueryFieldFinder(field = "ordemServProdSobEnc.gradeCor.produtoGrade.produto.codigoAuxiliar", name = "Cod. Aux. Produto"), 									
						          @QueryFieldFinder(field = "ordemServProdSobEnc.gradeCor.produtoGrade.produto.nome", name = "Produto")})
	@ForeignKey(name = "FK_diagnostico_os_os_pr_sob_enc")
	public OrdemServicoProdSobEnc getOrdemServProdSobEnc(){
		return ordemServProdSobEnc;
	}
	
	public void setOrdemServProdSobEnc(OrdemServicoProdSobEnc ordemServProdSobEnc) {
		this.ordemServProdSobEnc = ordemServProdSobEnc;
	}
		
	
	/**
	 * Falls through to Object's default, so the text is the class name and identity hash, not any
	 * field.
	 */
	@Override
	public String toString() {
		return super.toString();
	}
	
	@Override
	public boolean equals(Object other) {
		// No null-id guard: two unsaved diagnoses, both with null ids, compare equal because the
		// builder treats two nulls as equal.
		if (!(other instanceof DiagnosticoOS))
			return false;
			DiagnosticoOS castOther = (DiagnosticoOS) other;
		return new EqualsBuilder().append(this.getIdentificador(),
		castOther.getIdentificador()).isEquals();
	}
	
	@Override
	public int hashCode() {
		// Hashes the id alone, so the hash changes when a new diagnosis is first saved.
		return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "id_empresa")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_diagnostico_os_empresa")
	public Empresa getEmpresa() {
		return empresa;
	}	

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
		
	/**
	 * Inverse side: each item's own diagnosticoOS reference writes the key, so items added here
	 * need that reference set too; removing one deletes it at flush through delete-orphan.
	 */
	@OneToMany(mappedBy = "diagnosticoOS", fetch = FetchType.LAZY)
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Item Diagnostico OS")
	public List<ItemDiagnosticoOS> getItemDiagnosticoOS() {
		return itemDiagnosticoOS;
	}	

	public void setItemDiagnosticoOS(List<ItemDiagnosticoOS> itemDiagnosticoOS) {
		this.itemDiagnosticoOS = itemDiagnosticoOS;
	}
	
	/**
	 * Works like the item list: owned by each need's diagnosticoOS reference, cascaded on save and
	 * delete, and orphans are deleted.
	 */
	@OneToMany(mappedBy = "diagnosticoOS", fetch = FetchType.LAZY)
	@Cascade({ CascadeType.ALL, CascadeType.DELETE_ORPHAN })
	@DinamycReportMethods(name = "Necessidade de Producao")
	public List<NecessidadeProducao> getNecessidadeProducao() {
		return necessidadeProducao;
	}
	
	/**
	 * With delete-orphan, changing the loaded list in place is safer than swapping in a new list
	 * on a managed entity.
	 */
	public void setNecessidadeProducao(List<NecessidadeProducao> necessidadeProducao) {
		this.necessidadeProducao = necessidadeProducao;
	}
}
