/*
 * Maps the DESPESA_VIAGEM table to an entity named by a unique description of up to 60 characters.
 * It can be linked to an accounting plan and a managerial accounting plan, and it must belong to a
 * company. All three associations are lazy many-to-one links, so the related rows load on first
 * access and need an open persistence context then. The registration date is stored as a day only.
 * The update timestamp is the version column the provider uses for optimistic locking. The query
 * and report annotations on the getters expose the key, description and plan descriptions.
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
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "DESPESA_VIAGEM", uniqueConstraints = { @UniqueConstraint(name = "UNQ1_DESPESA_VIAGEM", columnNames = { "DESCRICAO" }) })
@QueryClassFinder(name = "Despesa Viagem")
@DinamycReportClass(name = "Despesa de Viagem")
public class DespesaViagem implements Serializable {

   // Null until assigned on persist from the generator bound to GEN_DESPESA_VIAGEM.
   private Long identificador;
   private String descricao;
   private PlanoConta planoConta;
   private PlanoContaGerencial planoContaGerencial;
   private Empresa empresa;
   private Date dataCadastro;
   private Timestamp dataAtualizacao;

   @Id
   @Column(name = "ID_DESPESA_VIAGEM", nullable = false)
   @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
   @SequenceGenerator(name = "sequence", sequenceName = "GEN_DESPESA_VIAGEM")
   @QueryFieldsFinder(fields = {
      @QueryFieldFinder(field = "identificador", name = "Identificador") })
   @DinamycReportMethods(name = "Identificador")
   public Long getIdentificador() {
      return identificador;
   }

   // Unique both at the column and through UNQ1_DESPESA_VIAGEM, so the database rejects a second
   // row with the same description.
   @Column(name = "DESCRICAO", length = 60, nullable = false, unique = true)
   @QueryFieldsFinder(fields = { @QueryFieldFinder(field = "descricao", name = "Descricao", length = 60, size = 30) })
   @DinamycReportMethods(name = "Descrição")
   public String getDescricao() {
      return descricao;
   }

   
   // Optional link, since the join column has no non-null flag. The finder entry lets queries
   // filter through the path planoConta.descricao.
   @ManyToOne(targetEntity=PlanoConta.class, fetch=FetchType.LAZY)
	@JoinColumn(name="ID_PLANO_CONTA")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "planoConta.descricao", name = "Descrição Plano Conta", length = 40, size = 40) })
	@DinamycReportMethods(name = "Plano Conta")
	@ForeignKey(name="FK_despesa_viagem_pc")
	public PlanoConta getPlanoConta() {
		return planoConta;
	}

   // Same pattern as the plan link above, with its own join column and its own foreign key name.
   @ManyToOne(targetEntity=PlanoContaGerencial.class, fetch=FetchType.LAZY)
	@JoinColumn(name="ID_PLANO_CONTA_GERENCIAL")
	@QueryFieldsFinder(fields = { @QueryFieldFinder(field = "planoContaGerencial.descricao", name = "Descrição Plano Conta Gerencial", length = 40, size = 40) })
	@DinamycReportMethods(name = "Plano Conta Gerencial")
	@ForeignKey(name="FK_desp_viagem_pc_ger")
	public PlanoContaGerencial getPlanoContaGerencial() {
		return planoContaGerencial;
	}

   // Required link: ID_EMPRESA is non-null, so an empresa must be set before the row is persisted.
   @ManyToOne(targetEntity = Empresa.class, fetch = FetchType.LAZY)
   @JoinColumn(name = "ID_EMPRESA", nullable = false)
   @DinamycReportMethods(name = "Empresa")
   @ForeignKey(name = "FK_desp_viagem_empresa")
   public Empresa getEmpresa() {
      return empresa;
   }

   // TemporalType.DATE stores only the day, so any time part of the Date is lost on save. The
   // column is also non-null.
   @Temporal(TemporalType.DATE)
   @Column(name = "DATA_CADASTRO", nullable = false)
   @DinamycReportMethods(name = "Data Cadastro")
   public Date getDataCadastro() {
      return dataCadastro;
   }

   // As the version property, the provider sets this value on insert and advances it on each
   // update. An update whose loaded value no longer matches the stored row fails with an
   // optimistic lock error.
   @Version
   @Column(name = "DATA_ATUALIZACAO", nullable = false)
   @DinamycReportMethods(name = "Data Atualização")
   public Timestamp getDataAtualizacao() {
      return dataAtualizacao;
   }

   public void setIdentificador(Long identificador) {
      this.identificador = identificador;
   }

   public void setDescricao(String descricao) {
      this.descricao = descricao;
   }

   public void setPlanoConta(PlanoConta planoConta) {
		this.planoConta = planoConta;
	}
   
   	public void setPlanoContaGerencial(PlanoContaGerencial planoContaGerencial) {
		this.planoContaGerencial = planoContaGerencial;
	}
   
   public void setEmpresa(Empresa empresa) {
      this.empresa = empresa;
   }

   public void setDataCadastro(Date dataCadastro) {
      this.dataCadastro = dataCadastro;
   }

   public void setDataAtualizacao(Timestamp dataAtualizacao) {
      this.dataAtualizacao = dataAtualizacao;
   }

   // Returns the description, which is null when unset.
   @Override
   public String toString() {
      return descricao;
   }

   // instanceof rejects null and other types before the cast. Equality is then decided by the key
   // alone.
   public boolean equals(Object other) {
      if (!(other instanceof DespesaViagem))
         return false;
      DespesaViagem castOther = (DespesaViagem) other;
      return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
   }

   // Hashes the same single field that equals compares.
   public int hashCode() {
      return new HashCodeBuilder().append(this.getIdentificador()).toHashCode();
   }
}
