/*
 * Maps a delivery record to CONTROLE_ENTREGA: the owning company, a delivery timestamp, the
 * transport set that carried it and the list of CTe documents it covers. The CTe list is stored
 * through the CONTROLE_ENTREGA_CTE join table rather than a column on either side, and only merge
 * cascades to the CTe entities. Annotations on the getters give property access. Identity follows
 * the sequence-generated identifier, and a timestamp column serves as the optimistic-lock version.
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

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name="CONTROLE_ENTREGA")
@QueryClassFinder(name="Controle Entrega")
@DinamycReportClass(name="Controle Entrega")
public class ControleEntrega implements Serializable {
	
	private Long identificador;
	private Date dataCadastro;
	private Empresa empresa;
	private Timestamp dataAtualizacao;
	private Timestamp dataEntrega;
	private ConjuntoTransportador conjuntoTransportador;
	/**
	 * Starts as an empty list so callers can add CTe entries without a null check; setCte replaces
	 * the reference rather than copying entries.
	 */
	private List<Cte> cte  =  new ArrayList<Cte>();
	
	@Id
	@Column(name="ID_CONTROLE_ENTREGA")
	@GeneratedValue(generator = "sequence", strategy=GenerationType.AUTO)
	@SequenceGenerator(name = "sequence", sequenceName = "GEN_CONTROLE_ENTREGA")
	@QueryFieldsFinder(fields={@QueryFieldFinder(field="identificador", name="Identificador")})
	@DinamycReportMethods(name="Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@Column(name="DATA_CADASTRO")
	@Temporal(TemporalType.DATE)
	@DinamycReportMethods(name="Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}
	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	@JoinColumn(name = "ID_EMPRESA")
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name = "FK_controle_ent_empresa")
	public Empresa getEmpresa() {
		return empresa;
	}
	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	@Version
	@Column(name = "DATA_ATUALIZACAO")
	@DinamycReportMethods(name = "Data Atualizacao")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
	
	@Column(name="DATA_ENTREGA")
	@DinamycReportMethods(name="Data Entrega")
	@QueryFieldsFinder(fields={@QueryFieldFinder(field="dataEntrega", name="Data Entrega")})
	public Timestamp getDataEntrega() {
		return dataEntrega;
	}
	public void setDataEntrega(Timestamp dataEntrega) {
		this.dataEntrega = dataEntrega;
	}
	
	/**
	 * Each QueryFieldFinder field string spells a property path through this association, for
	 * example conjuntoTransportador.motorista.pessoa.nome, so renaming a property along any of
	 * these paths means updating the strings too.
	 */
	@ManyToOne(fetch = FetchType.LAZY, targetEntity = ConjuntoTransportador.class)
	@JoinColumn(name="ID_CONJUNTO_TRANSPORTADOR")
	@DinamycReportMethods(name="Conjunto Transportador")
	@QueryFieldsFinder(fields={@QueryFieldFinder(field="conjuntoTransportador.identificador",name="Id. Conjunto Transportador"),
			@QueryFieldFinder(field="conjuntoTransportador.motorista.identificador",name="Id. Motorista"),
			@QueryFieldFinder(field = "conjuntoTransportador.motorista.pessoa.nome", name = "Motorista"), 
			@QueryFieldFinder(field = "conjuntoTransportador.transportadorAgregado.identificador", name = "Id. Transportador Agregado"), 
			@QueryFieldFinder(field = "conjuntoTransportador.transportadorAgregado.pessoa.nome", name = "Transportador Agregado") })
	@ForeignKey(name="FK_controle_ent_conj_transp")
	public ConjuntoTransportador getConjuntoTransportador() {
		return conjuntoTransportador;
	}
	public void setConjuntoTransportador(ConjuntoTransportador conjuntoTransportador) {
		this.conjuntoTransportador = conjuntoTransportador;
	}
	
	/**
	 * Only MERGE cascades: merging a delivery merges its CTe entries, while persisting or deleting
	 * it writes or removes just the join-table rows, not the CTe rows. The unique constraint on
	 * the ID_CONTROLE_ENTREGA/ID_CTE pair rejects the same CTe linked twice to one delivery when
	 * the list is flushed. FetchMode.SELECT loads the list with a separate query the first time it
	 * is accessed.
	 */
	@OneToMany(targetEntity=Cte.class,cascade={CascadeType.MERGE})
	@Fetch(FetchMode.SELECT)
	@JoinTable(name="CONTROLE_ENTREGA_CTE",
			   joinColumns={@JoinColumn(name="ID_CONTROLE_ENTREGA")},
			   inverseJoinColumns={@JoinColumn(name="ID_CTE")},
			   uniqueConstraints={@UniqueConstraint(name="UNQ1_CONTROLE_ENTREGA_CTE",columnNames={"ID_CONTROLE_ENTREGA","ID_CTE"})})
	@DinamycReportMethods(name="CTe")
	@ForeignKey(name="FK_CONTROLE_ENTREGA_CTE_CONTRLE", inverseName="FK_CONTROLE_ENTREGA_CTE_CTE")
	public List<Cte> getCte() {
		return cte;
	}
	
	public void setCte(List<Cte> cte) {
		this.cte = cte;
	}
	
	
	@Override
	public boolean equals(Object other) {

	    // The instanceof test also returns false for null. Identifiers decide equality only when
	    // both are set; otherwise super.equals compares references.
	    if (!(other instanceof ControleEntrega))
	      return false;
	    ControleEntrega castOther = (ControleEntrega) other;
	    if (castOther.getIdentificador() != null && this.getIdentificador() != null)
	    	return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
	    else
	    	return super.equals(other);
	}

	/**
	 * Only the identifier is hashed, which matches equals for saved instances; before an
	 * identifier is assigned, every instance yields the same hash.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(getIdentificador()).toHashCode();
	}

}
