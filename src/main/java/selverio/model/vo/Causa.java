/*
 * Maps a CAUSA row with a generated identifier, an insert date, a version timestamp, a required
 * lazily loaded Empresa and an optional description of up to 200 characters. It overrides neither
 * equals nor hashCode, so instances compare by reference. Two loads of the same row in different
 * sessions are therefore not equal.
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

import org.hibernate.annotations.ForeignKey;

@Entity
@Table(name = "CAUSA")
@QueryClassFinder(name = "Causa")
@DinamycReportClass(name = "Causa")
public class Causa implements Serializable {

    private Long identificador;
    private Date dataCadastro;
    private Timestamp dataAtualizacao;
    private Empresa empresa;
    private String descricao;

    /**
     * JPA needs this no-argument constructor to instantiate loaded rows.
     */
    public Causa() {
    }

    @Id
    @Column(name = "ID_CAUSA", nullable = false)
    @GeneratedValue(generator = "sequence", strategy = GenerationType.AUTO)
    @SequenceGenerator(name = "sequence", sequenceName = "GEN_CAUSA")
    @QueryFieldsFinder(fields = @QueryFieldFinder(name = "Identificador", field = "identificador"))
    @DinamycReportMethods(name = "Identificador")
    public Long getIdentificador() {
        return this.identificador;
    }

    public void setIdentificador(Long idCausa) {
        this.identificador = idCausa;
    }

    /**
     * TemporalType.DATE stores only the date part, so the time of day on the given Date is lost.
     */
    @Temporal(TemporalType.DATE)
    @Column(name = "DATA_CADASTRO", nullable = false)
    @DinamycReportMethods(name = "Data Cadastro")
    public Date getDataCadastro() {
        return this.dataCadastro;
    }

    public void setDataCadastro(Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    /**
     * Acts as the optimistic-lock version that the provider updates on each change; an update made
     * from a stale copy is rejected.
     */
    @Version
    @Column(name = "DATA_ATUALIZACAO", nullable = false)
    @DinamycReportMethods(name = "Data Atualização")
    public Timestamp getDataAtualizacao() {
	return this.dataAtualizacao;
    }

    public void setDataAtualizacao(final Timestamp dataAtualizacao) {
	this.dataAtualizacao = dataAtualizacao;
    }

    /**
     * No targetEntity is given, so the provider takes Empresa from the return type; lazy fetch may
     * yield a proxy that is usable only while the session is open.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA", nullable = false)
    @DinamycReportMethods(name = "Empresa")
    @ForeignKey(name = "FK_causa_empresa")
    public Empresa getEmpresa() {
        return this.empresa;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

    /**
     * There is no nullable flag and no unique constraint, so a description may be missing or
     * repeated across rows.
     */
    @Column(name = "DESCRICAO", length = 200)
    @DinamycReportMethods(name = "Descricao")
    @QueryFieldsFinder(fields = @QueryFieldFinder(name="Descricao", field="descricao"))
    public String getDescricao() {
        return this.descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }
}
