/*
 * Maps a row of controle_armario_colaborador, linking a Colaborador to a locker number under an
 * Empresa and a CadastroArmario, with a registration date. Hibernate reaches the columns through
 * the annotated getters, takes the key from GEN_CONTROLE_ARMARIO on first save, and versions each
 * update by the data_atualizacao timestamp. The finder annotations expose the entity's own id, its
 * locker number and several collaborator paths as searchable fields. Equality and hashing rely on
 * the identifier alone.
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
@Table(name = "controle_armario_colaborador")
@QueryClassFinder(name = "Controle Armario Colaborador")
@DinamycReportClass(name = "Controle Armario Colaborador")
public class ControleArmarioColaborador implements Serializable {

    private Long identificador;
    private java.util.Date dataCadastro;
    private Timestamp dataAtualizacao;
    private Empresa empresa;
    private Colaborador colaborador;
    /**
     * Defaults to 0 rather than null, so an instance whose locker number was never set is saved
     * with 0.
     */
    private Long numeroArmario= 0l;
    private CadastroArmario cadastroArmario;

    

    /**
     * JPA calls this no-argument constructor to create instances when loading rows.
     */
    public ControleArmarioColaborador() {
        
        
    }
    
    

    @Id
    @Column(name = "id_controle_armario")
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_CONTROLE_ARMARIO")
    @QueryFieldsFinder(fields = {
        @QueryFieldFinder(field = "identificador", name = "Identificador")})
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return identificador;
    }

    public void setIdentificador(Long identificador) {
        this.identificador = identificador;
    }

    /**
     * Date-only column, so the time part of the value is not stored.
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
     * Optimistic-lock version. Hibernate writes a fresh timestamp on insert and on each update,
     * and rejects an update whose copy carries a value that no longer matches the row.
     */
    @Version
    @Column(name = "data_atualizacao")
    @DinamycReportMethods(name = "Data de Atualização")
    public Timestamp getDataAtualizacao() {
        return dataAtualizacao;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }
    
    /**
     * Lazy link, so reading the company outside an open session can fail unless it was already
     * loaded.
     */
    @ManyToOne(fetch =FetchType.LAZY, targetEntity = Empresa.class)
    @JoinColumn(name = "id_empresa")
    @DinamycReportMethods(name = "Empresa")
    @ForeignKey(name = "FK_controle_arm_colab_empresa")
    public Empresa getEmpresa() {
        return empresa;
    }
    
    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }
    
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = Colaborador.class)
    @JoinColumn(name = "id_colaborador")
    @DinamycReportMethods(name = "Colaborador")
    @QueryFieldsFinder(fields = {
        @QueryFieldFinder(field = "colaborador.pessoa.nome", name = "Colaborador"),
        @QueryFieldFinder(field = "colaborador.numeroRegistro", name = "Numero Matricula"),
        @QueryFieldFinder(field = "colaborador.dataDemissao", name = "Data de Demissao"),
        @QueryFieldFinder(field = "colaborador.dataAdmissao", name = "Data de Admissão"),
        @QueryFieldFinder(field = "colaborador.ativo", name = "Desativado sem Rescisão(0 - Sim / 1 - Não)"),
        @QueryFieldFinder(field = "colaborador.centroCusto.nome", name = "Centro de Custo")
    })
    @ForeignKey(name = "FK_controle_arm_colab_colab")
    public Colaborador getColaborador() {
        return colaborador;
    }

    public void setColaborador(Colaborador colaborador) {
        this.colaborador = colaborador;
    }
    
    /**
     * The finder entry makes the raw locker number searchable on its own, separately from the
     * linked CadastroArmario.
     */
    @Column(name = "numero_armario")
    @DinamycReportMethods(name = "Numero Armario")
    @QueryFieldsFinder(fields = {
        @QueryFieldFinder(field = "numeroArmario", name = "Numero do Armario")})
    public Long getNumeroArmario() {
        return numeroArmario;
    }

    public void setNumeroArmario(Long numeroArmario) {
        this.numeroArmario = numeroArmario;
    }

    /**
     * Stored in its own column alongside numeroArmario, and loaded lazily like the other links.
     */
    @ManyToOne(fetch = FetchType.LAZY, targetEntity = CadastroArmario.class)
    @JoinColumn(name="id_cadastro_armario")
    @DinamycReportMethods(name = "Cadastro de Armario")
    @ForeignKey(name = "FK_controle_arm_cola_cad_arm")
    public CadastroArmario getCadastroArmario() {
        return cadastroArmario;
    }

    public void setCadastroArmario(CadastroArmario cadastroArmario) {
        this.cadastroArmario = cadastroArmario;
    }
    
    

    @Override()
    public boolean equals(Object obj) {
        if (!(obj instanceof ControleArmarioColaborador)) {
            return false;
        }
        ControleArmarioColaborador castOther = (ControleArmarioColaborador) obj;
        // Compares only identifiers through EqualsBuilder, which treats two nulls as equal. So two
        // distinct unsaved instances are equal, saved ones with ids 3 and 3 are equal, and ids 3
        // and 4 are not.
        return new EqualsBuilder().append(this.getIdentificador(), castOther.getIdentificador()).isEquals();
    }

    @Override()
    public int hashCode() {
        // Consistent with equals: every unsaved instance has the hash of a null id, and the hash
        // moves once the sequence assigns one. Keep new instances out of hash-based sets until
        // they are saved.
        return new HashCodeBuilder().append(getIdentificador()).toHashCode();
    }
    
}
