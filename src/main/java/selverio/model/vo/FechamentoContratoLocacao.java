/*
 * JPA entity for table FECHAMENTO_CONTRATO_LOCACAO: it records the close of one ContratoLocacao
 * with a timestamp, the Usuario who closed it, the Empresa and a note. A unique constraint on
 * ID_CONTRATO_LOCACAO allows at most one row per contract in a schema built from these mappings.
 * The QueryFieldFinder annotations list the property paths that the search feature can filter on,
 * some of which go through the contract to the client's data. Unlike the sibling entities, it does
 * not override equals or hashCode, so instances compare by object identity.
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
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.hibernate.annotations.ForeignKey;

/**
 * The constraint name is spelled as given. Changing it changes the name of the database
 * constraint.
 */
@Entity
@Table(name = "FECHAMENTO_CONTRATO_LOCACAO", 
       uniqueConstraints = @UniqueConstraint(name="UNQ1_FECHAMENTO_CONTRATO_LOCACA", columnNames="ID_CONTRATO_LOCACAO"))
@QueryClassFinder(name="Fechamento Contrato Locacao")
@DinamycReportClass(name="Fechamento Contrato Locacao")
public class FechamentoContratoLocacao  implements Serializable {
	
	
	/**
	 * Null until the first persist, when it is filled from sequence
	 * GEN_FECHAMENTO_CONTRATO_LOCACAO.
	 */
	private Long identificador;
	/**
	 * The column is declared not-null, so this must be set before saving or the insert fails.
	 */
	private Date dataCadastro;
	/**
	 * Version field used for optimistic locking. The provider fills it on insert, which satisfies
	 * the not-null column.
	 */
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	private Timestamp dataHoraFechamento; 
	private Usuario usuario; 
	private String observacao;
	private ContratoLocacao contratoLocacao;
	
	
	
	@Id
	@Column(name="ID_FECHAMENTO_CONTRATO_LOCACAO",nullable=false)	
	@GeneratedValue(strategy=GenerationType.AUTO,generator="sequence")
	@SequenceGenerator(name="sequence",sequenceName="GEN_FECHAMENTO_CONTRATO_LOCACAO")
	@QueryFieldsFinder(fields={
		 @QueryFieldFinder(name="Identificador", field="identificador")
		})
	@DinamycReportMethods(name = "Identificador")
	public Long getIdentificador() {
		return identificador;
	}
	public void setIdentificador(Long identificador) {
		this.identificador = identificador;
	}
	
	@Temporal(TemporalType.DATE)
	@Column(name="DATA_CADASTRO",nullable=false)
	@DinamycReportMethods(name = "Data Cadastro")
	public Date getDataCadastro() {
		return dataCadastro;
	}
	public void setDataCadastro(Date dataCadastro) {
		this.dataCadastro = dataCadastro;
	}
	
	@Version
	@Column(name="DATA_ATUALIZACAO",nullable=false)
	@DinamycReportMethods(name = "Data Atualização")
	public Timestamp getDataAtualizacao() {
		return dataAtualizacao;
	}
	public void setDataAtualizacao(Timestamp dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}
	
	/**
	 * The join column is not-null, so a closing cannot be saved without an Empresa.
	 */
	@ManyToOne(
			targetEntity=Empresa.class,
		    fetch = FetchType.LAZY)
	@JoinColumn(name = "ID_EMPRESA",nullable=false)
	@DinamycReportMethods(name = "Empresa")
	@ForeignKey(name="FK_FECHAMENTO_CONTRATO_LOCACAO")
	public Empresa getEmpresa() {
		return empresa;
	}
	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}
	
	@Column(name="DATA_FECHAMENTO")
	@QueryFieldsFinder(fields={
			 @QueryFieldFinder(name="Data Hora Fechamento", field="dataHoraFechamento")
			})
	@DinamycReportMethods(name = "Data Fechamento")
	public Timestamp getDataHoraFechamento() {
		return dataHoraFechamento;
	}
	public void setDataHoraFechamento(Timestamp dataHoraFechamento) {
		this.dataHoraFechamento = dataHoraFechamento;
	}
	
	/**
	 * Optional: ID_USUARIO allows null, so a closing may have no user recorded.
	 */
	@ManyToOne(
			targetEntity=Usuario.class,
			fetch = FetchType.LAZY
			)
	@JoinColumn(name="ID_USUARIO")
	@DinamycReportMethods(name = "Usuario")
	@ForeignKey(name="FK_FECHAMENTO_CONTRATO_LOCACAO1")
	public Usuario getUsuario() {
		return usuario;
	}
	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}
	
	/**
	 * Length 500 limits how long the stored note can be.
	 */
	@Column(name="OBSERVACAO",length=500)
	@DinamycReportMethods(name = "Observacao")
	public String getObservacao() {
		return observacao;
	}
	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}
	
	/**
	 * Owning one-to-one through ID_CONTRATO_LOCACAO. Together with the table's unique constraint,
	 * a second closing for the same contract fails on insert. The finder paths such as
	 * contratoLocacao.cliente.pessoa.complemento.cnpj require those associations to exist on the
	 * related entities.
	 */
	@OneToOne(targetEntity=ContratoLocacao.class,
			 fetch = FetchType.LAZY
			 )
	@JoinColumn(name="ID_CONTRATO_LOCACAO")		
	@QueryFieldsFinder(fields={
		    @QueryFieldFinder(name="Id. Contrato Locacao", field="contratoLocacao.identificador"),
	        @QueryFieldFinder(name="Número Contrato Locacao", field="contratoLocacao.numeroContrato"),						
	        @QueryFieldFinder(name="Valor Total do Contrato", field="contratoLocacao.valorTotal"),
	        @QueryFieldFinder(name="Nome Cliente", field="contratoLocacao.cliente.pessoa.nome"),
	        @QueryFieldFinder(name="CNPJ", field="contratoLocacao.cliente.pessoa.complemento.cnpj")
	})
	@DinamycReportMethods(name = "Contrato Locacao")
	@ForeignKey(name="FK_FECHAMENTO_CONTRATO_LOCACAO2")
	public ContratoLocacao getContratoLocacao() {
		return contratoLocacao;
	}
	public void setContratoLocacao(ContratoLocacao contratoLocacao) {
		this.contratoLocacao = contratoLocacao;
	}

	
	
}
