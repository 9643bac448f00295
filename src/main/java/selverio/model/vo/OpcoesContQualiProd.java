/*
 * Maps one row of opcoes_cont_quali_prod: a description owned by an Empresa, plus a list of
 * OpcoesContQualiProdSubesp children that are saved and deleted with it. The annotations sit on
 * the getters, so Hibernate reads and writes state through these accessors. A version timestamp
 * guards concurrent updates, and equals and hashCode go by the sequence id once one exists.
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
import javax.persistence.Version;

import selverio.anotations.dinamycreports.DinamycReportClass;
import selverio.anotations.dinamycreports.DinamycReportMethods;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "opcoes_cont_quali_prod")
@QueryClassFinder(name = "Opcoes Controle qualidade produto")
@DinamycReportClass(name = "Opcoes Controle qualidade produto")

public class OpcoesContQualiProd implements Serializable {

    private Long identificador;
    private Empresa empresa;
    private Timestamp dataAtualizacao;
    private String descricao;
    /**
     * Starts empty so a new parent can take children before its first save.
     */
    private List<OpcoesContQualiProdSubesp> opcoesContQualiProdSubesp = new ArrayList<OpcoesContQualiProdSubesp>();
    private Date dataCadastro;
    

    @Id
    @Column(name = "ID_opcoes_cont_quali_prod", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_opcoes_cont_quali_prod")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "identificador", name = "Identificador")})
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * Loaded lazily, so reading it outside an open session fails unless it was already loaded; the
     * finder searches by the path empresa.pessoa.nome.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "id_empresa")
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "empresa.pessoa.nome", name = "Empresa")})
    @DinamycReportMethods(name = "Empresa")
    @ForeignKey(name = "FK_OPCOES_CONT_QUALI_PROD_EMP")
    public Empresa getEmpresa() {
        return empresa;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

    /**
     * Hibernate sets this on each update and checks it in the WHERE clause, so saving a stale copy
     * fails instead of overwriting newer data.
     */
    @Version
    @Column(name = "data_atualizaco")
    @DinamycReportMethods(name = "Data Atualizacao")
    public Timestamp getDataAtualizacao() {
        return dataAtualizacao;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }
    
    @Column(name = "descricao", length = 150)
    @QueryFieldsFinder(fields = {@QueryFieldFinder(field = "descricao", name = "Descricao")})
    @DinamycReportMethods(name = "Descricao")
    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }
    
      /**
       * Because of mappedBy, the child's own setOpcoesContQualiProd writes the link, so set it
       * when adding a child here; removing a child from the list deletes its row on flush.
       */
      @OneToMany(mappedBy = "opcoesContQualiProd")
    @Cascade(value = {CascadeType.ALL, CascadeType.DELETE_ORPHAN})
    @DinamycReportMethods(name = "Opcoes Cont Qualidade Subespecie")
    public List<OpcoesContQualiProdSubesp> getOpcoesContQualiProdSubesp() {
        return opcoesContQualiProdSubesp;
    }

    /**
     * On a managed instance, edit the current list instead of passing a new one, since Hibernate
     * tracks the loaded collection for orphan removal.
     */
    public void setOpcoesContQualiProdSubesp(List<OpcoesContQualiProdSubesp> opcoesContQualiProdSubesp) {
        this.opcoesContQualiProdSubesp = opcoesContQualiProdSubesp;
    }

    /**
     * Only the calendar day is stored; the time part is dropped.
     */
    @Temporal(TemporalType.DATE)
    @Column(name = "data_cadastro")
    @DinamycReportMethods(name = "Data de Cadastro")
    public Date getDataCadastro() {
        return dataCadastro;
    }

    public void setDataCadastro(Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    

    
    /**
     * Two instances are equal only when both ids are non-null and match; otherwise the check falls
     * back to Object identity. Two unsaved objects with the same description differ, while a row
     * and a lazy proxy that both read id 5 through the getter are equal.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof OpcoesContQualiProd)) {
            return false;
        }
        if (this.getIdentificador() == null || ((OpcoesContQualiProd) other).getIdentificador() == null) {
            return super.equals(other);
        }
        OpcoesContQualiProd castOther = (OpcoesContQualiProd) other;
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    /**
     * With HashCodeBuilder's defaults, a null id hashes to 17*37 = 629 and id 5 hashes to 629 + 5
     * = 634, so the hash changes when a save assigns the id.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }

}
