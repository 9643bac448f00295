/*
 * Maps the bloqueio_cte table as a JPA entity linking one Cte to a Usuario, with a registration
 * date, a free-text observation and a timestamp version column. Once identificador is assigned,
 * equality and hashing go through it; before that, equality falls back to object identity.
 * toString delegates to the linked Cte. Mapping annotations sit on getters, so the provider uses
 * property access.
 */
package selverio.model.vo;

import contatocore.anotations.queryfieldfinder.QueryClassFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldFinder;
import contatocore.anotations.queryfieldfinder.QueryFieldsFinder;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "bloqueio_cte")
@QueryClassFinder(name = "Bloqueio Cte")
@DinamycReportClass(name="Bloqueio Cte")
public class BloqueioCTe implements Serializable{
	
	private Long identificador;
	private Date dataCadastro;
	private Timestamp dataAtualizacao;

	private Usuario usuario;	
	private String observacao;
	
	private Cte cte;
	
	/**
	 * Keys come from sequence GEN_Bloqueio_cte at persist time. nullable=false makes the column
	 * NOT NULL when the schema is generated.
	 */
	@Id
	@Column(name= "ID_Bloqueio_cte",nullable=false)
	@GeneratedValue(generator="sequence", strategy=GenerationType.AUTO)
	@SequenceGenerator(sequenceName="GEN_Bloqueio_cte", name="sequence")
	@QueryFieldsFinder(fields={
				@QueryFieldFinder(field="identificador", name="Identificador")})
	@DinamycReportMethods(name="Identificador Bem")	
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	/**
	 * Only the calendar day is stored; any time of day is dropped.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name="data_cadastro")
	@DinamycReportMethods(name="Data Cadastro")	
	public Date getDataCadastro() {
		return dataCadastro;
	}
	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	
	/**
	 * Optimistic lock: the provider writes a new timestamp on each update and checks the old one
	 * in the update's WHERE clause. A save from a stale copy therefore fails with an
	 * OptimisticLockException instead of overwriting newer data.
	 */
	@Version
	@Column(name="data_atualizacao")
	@DinamycReportMethods(name="Data Atualização")	
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}
	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}	

	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(name="id_usuario")
	@DinamycReportMethods(name="Usuario")		
	@ForeignKey(name = "FK_bloqueio_cte_usuario")
	public Usuario getUsuario() {
		return usuario;
	}
	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}
	
	/**
	 * length=300 sizes the column at 300 characters when the schema is generated.
	 */
	@Column(name="observacao",length=300)
	@DinamycReportMethods(name="Observacao")	
	public String getObservacao() {
		return observacao;
	}
	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}	

	/**
	 * The finder entries reach into the lazily loaded Cte by dotted property path, such as
	 * cte.numero.
	 */
	@ManyToOne(targetEntity=Cte.class,fetch=FetchType.LAZY)
	@JoinColumn(name = "id_cte")	
	@DinamycReportMethods(name="Cte")
	@QueryFieldsFinder(fields={
	@QueryFieldFinder(field="cte.identificador", name="Id. CTe"), 
	@QueryFieldFinder(field="cte.numero", name="Numero CTe",length=60),
	@QueryFieldFinder(field="cte.dataEmissao", name="Data Emissao Cte",length=60)
	})
	@ForeignKey(name = "FK_bloqueio_cte_cte")	
	public Cte getCte() {
		return cte;
	}
	public void setCte(Cte cte) {
		this.cte = cte;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof BloqueioCTe)) {
			return false;
		} else {
			BloqueioCTe vo = (BloqueioCTe) obj;
			// Only when both sides have an identifier are they compared by value. For example, two
			// copies loaded with identificador 7 are equal, while an unsaved instance equals only
			// itself.
			if (this.getIdentificador() != null && vo.getIdentificador() != null){
				return new EqualsBuilder().append(this.getIdentificador(), vo.getIdentificador()).isEquals();
			}else{
				return super.equals(obj);
			}
		}
	}

	@Override
	public int hashCode() {
		// The hash depends on identificador alone, so it changes when the sequence assigns a key.
		// An instance added to a HashSet before persist is not found by that set afterwards.
		return new HashCodeBuilder().append(this.getIdentificador())
				.toHashCode();
	}	
	
	@Override
	public String toString() {
		// Needs cte to be set, because a null Cte makes this throw NullPointerException. Calling
		// it also triggers loading of the lazy Cte.
		return this.getCte().toString();
	}
	
}
