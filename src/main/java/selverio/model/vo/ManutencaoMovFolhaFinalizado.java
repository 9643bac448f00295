/*
 * Records a change made against a payroll movement: who made it, for which company and movement,
 * why, the FGTS base and value involved, and the kind of change. The mappings sit on the getters,
 * so Hibernate uses property access. A version property on the update timestamp gives optimistic
 * locking. Saving this record also cascades saves and merges to the linked movement, while its
 * other relations are plain lazy references. Reports see the record through the dynamic-report
 * annotations, and the id getter also carries a field-finder entry.
 */
package selverio.model.vo;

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
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "manutencao_mov_folha_finalizado")
@DinamycReportClass(name = "Manutencao Folha Finalizada")
public class ManutencaoMovFolhaFinalizado  implements Serializable {
	private Long identificador; 
	private Date dataCadastro; 	
	private Timestamp dataAtualizacao;
	private Empresa empresa;
	private String motivo;
	private Usuario usuario;
	private MovimentoFolha movimentoFolha;
	/**
	 * Both FGTS amounts start at 0.0, so a new record stores zero rather than null unless they are
	 * set.
	 */
	private Double baseFgts = 0.0;
	private Double valorFgts = 0.0;
	private TipoAlteracaoMovimentoFolha tipoAlteracao; 
	
	   @Id      
	    @Column(name = "ID_MANUTENCAO_MOV_FOLHA_FIN")
	    @GeneratedValue(generator="sequence", strategy = GenerationType.AUTO)
	    @SequenceGenerator(name="sequence", sequenceName = "GEN_MANUTENCAO_MOV_FOLHA_FIN")
	    @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "identificador", name = "Identificador") })
	    @DinamycReportMethods(name = "Identificador")
	    public Long getIdentificador() {
	        return identificador;
	    }

	    public void setIdentificador(Long identificador) {
	        this.identificador = identificador;
	    }  
	    
	    
	    @Column(name = "data_cadastro")
		@DinamycReportMethods(name = "Data de Cadastro")
		public Date getDataCadastro() {
			return dataCadastro;
		}
		public void setDataCadastro(Date dataCadastro) {
			this.dataCadastro = dataCadastro;
		}
		
	    
	    /**
	     * As the version property, Hibernate sets this timestamp on insert and on each update and
	     * adds it to the update's WHERE clause. Saving a copy whose timestamp is older than the
	     * row's therefore fails with a stale-state error instead of overwriting the newer change,
	     * so code should not set it by hand.
	     */
	    @Version
		@Column(name = "data_atualizacao")
		@DinamycReportMethods(name = "Data de Atualizacao")
		public Timestamp getDataAtualizacao() {
			return dataAtualizacao;
		}
		public void setDataAtualizacao(Timestamp dataAtualizacao) {
			this.dataAtualizacao = dataAtualizacao;
		}
		
	
	    @ManyToOne(fetch = FetchType.LAZY, targetEntity = Empresa.class)
	    @JoinColumn(name = "id_empresa")
		@DinamycReportMethods(name = "Empresa")	
	    @ForeignKey(name="fk_manutencao_mov_empresa")
		public Empresa getEmpresa() {
			return empresa;
		}
		public void setEmpresa(Empresa empresa) {
			this.empresa = empresa;
		}
		
	
		
		/**
		 * The column holds at most 100 characters.
		 */
		@Column(name = "motivo", length = 100)
		@DinamycReportMethods(name = "Motivo")	
		public String getMotivo() {
			return motivo;
		}
		public void setMotivo(String motivo) {
			this.motivo = motivo;
		}
		
	
		 /**
		  * Lazy like the company and the change type. None of these three relations cascades, so
		  * the rows they reference must already be saved when this record is saved.
		  */
		 @ManyToOne(fetch = FetchType.LAZY, targetEntity = Usuario.class)
		
	    @JoinColumn(name = "id_usuario")
		
		@DinamycReportMethods(name = "Usuario")
		
		@ForeignKey(name="fk_manutencao_mov_usuario")
		public Usuario getUsuario() {
			return usuario;
		}
		public void setUsuario(Usuario usuario) {
			this.usuario = usuario;
		}
		
	
		/**
		 * Unlike the other relations, this one cascades save, update, merge, persist and refresh,
		 * so saving this record also writes pending changes to the linked movement. Delete is not
		 * cascaded, so removing this record leaves the movement in place.
		 */
		@ManyToOne(fetch = FetchType.LAZY, targetEntity = MovimentoFolha.class)
	    @JoinColumn(name = "id_movimento_folha")
		@Cascade(value={org.hibernate.annotations.CascadeType.MERGE, org.hibernate.annotations.CascadeType.PERSIST, 
				org.hibernate.annotations.CascadeType.REFRESH, org.hibernate.annotations.CascadeType.SAVE_UPDATE})		
		@DinamycReportMethods(name = "Movimento Folha")
		@ForeignKey(name="fk_manutencao_mov_mov_folha")
		public MovimentoFolha getMovimentoFolha() {
			return movimentoFolha;
		}
		public void setMovimentoFolha(MovimentoFolha movimentoFolha) {
			this.movimentoFolha = movimentoFolha;
		}
		
	
		@Column(name = "base_fgts", scale = 15, precision = 2)
		@DinamycReportMethods(name = "base_fgts")
		
		public Double getBaseFgts() {
			return baseFgts;
		}
		public void setBaseFgts(Double baseFgts) {
			this.baseFgts = baseFgts;
		}
		
	
		@Column(name = "valor_fgts", scale = 15, precision = 2)
		@DinamycReportMethods(name = "Valor FGTs")
		public Double getValorFgts() {
			return valorFgts;
		}
		public void setValorFgts(Double valorFgts) {
			this.valorFgts = valorFgts;
		}
	
		@ManyToOne(fetch = FetchType.LAZY, targetEntity = TipoAlteracaoMovimentoFolha.class)
		
		@JoinColumn(name = "id_tipo_alteracao_mov_folha")
		
		@DinamycReportMethods(name = "Tipo Alteracao Mov. Folha")
		
		@ForeignKey(name="FK_MANUTENCAO_MOV_FOLHA_TP_ALTE")
		public TipoAlteracaoMovimentoFolha getTipoAlteracao() {
			return tipoAlteracao;
		}
		public void setTipoAlteracao(TipoAlteracaoMovimentoFolha tipoAlteracao) {
			this.tipoAlteracao = tipoAlteracao;
		}
	    
		 /**
		  * Equality rests on the id alone, so two unsaved records with null ids compare equal.
		  */
		 @Override
			public boolean equals(Object other) {
				if (!(other instanceof ManutencaoMovFolhaFinalizado))
					return false;
				ManutencaoMovFolhaFinalizado castOther = (ManutencaoMovFolhaFinalizado) other;
				return new EqualsBuilder().append(this.getIdentificador(),
						castOther.getIdentificador()).isEquals();
			}

			/**
			 * The hash follows the id and changes when a new record is first saved.
			 */
			@Override
			public int hashCode() {
				return new HashCodeBuilder().append(getIdentificador()).toHashCode();
			}
}
