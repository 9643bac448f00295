/*
 * Represents one support ticket read back from the service as a tree of plain beans: the ticket,
 * its attendance logs with their tasks, and its reschedulings, kept in the nested static classes.
 * No level has any logic; each list starts empty and each list setter stores whatever list it
 * receives. The nested classes are static, so they can be created on their own without an outer
 * ticket instance.
 */
package com.touchcomp.touchvomodel.webservices.touch.input;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Summary of a ticket as the support web service returns it, with its logs and reschedulings.
 */
public class TEMPResumoAtendimento {

    /**
     * Protocol number of the ticket; a Long, so null when absent.
     */
    private Long nrProtocolo;
    /**
     * No order between the registration, expected and closing dates is checked here, and each
     * getter returns the stored mutable Date.
     */
    private Date dataCadastro;
    private Date dataPrevista;
    private Date dataFechamento;
    private String assunto;
    private String descricao;
    private String solucao;
    /**
     * Status is a Short code with no range check; its values are not defined in this class.
     */
    private Short status;
    /**
     * idNodo and versaoTicket are plain numbers carried exactly as received.
     */
    private Long idNodo;
    private Integer versaoTicket;
    /**
     * Both lists start empty, so a freshly made object can be read without null checks, but
     * setLogAtendimentos and setReagendamentos replace them with the passed list, even null.
     */
    private List<VOLogAtendimento> logAtendimentos = new ArrayList<>();
    private List<VOReagendamentos> reagendamentos = new ArrayList<>();

    public Long getNrProtocolo() {
        return nrProtocolo;
    }

    public void setNrProtocolo(Long nrProtocolo) {
        this.nrProtocolo = nrProtocolo;
    }

    public Date getDataCadastro() {
        return dataCadastro;
    }

    public void setDataCadastro(Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    public Date getDataPrevista() {
        return dataPrevista;
    }

    public void setDataPrevista(Date dataPrevista) {
        this.dataPrevista = dataPrevista;
    }

    public Date getDataFechamento() {
        return dataFechamento;
    }

    public void setDataFechamento(Date dataFechamento) {
        this.dataFechamento = dataFechamento;
    }

    public String getAssunto() {
        return assunto;
    }

    public void setAssunto(String assunto) {
        this.assunto = assunto;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getSolucao() {
        return solucao;
    }

    public void setSolucao(String solucao) {
        this.solucao = solucao;
    }

    public Short getStatus() {
        return status;
    }

    public void setStatus(Short status) {
        this.status = status;
    }

    public Long getIdNodo() {
        return idNodo;
    }

    public void setIdNodo(Long idNodo) {
        this.idNodo = idNodo;
    }

    public Integer getVersaoTicket() {
        return versaoTicket;
    }

    public void setVersaoTicket(Integer versaoTicket) {
        this.versaoTicket = versaoTicket;
    }

    /**
     * Returns the live list, so adding to it changes this ticket directly.
     */
    public List<VOLogAtendimento> getLogAtendimentos() {
        return logAtendimentos;
    }

    public void setLogAtendimentos(List<VOLogAtendimento> logAtendimentos) {
        this.logAtendimentos = logAtendimentos;
    }

    public List<VOReagendamentos> getReagendamentos() {
        return reagendamentos;
    }

    public void setReagendamentos(List<VOReagendamentos> reagendamentos) {
        this.reagendamentos = reagendamentos;
    }

    /**
     * Task of an attendance log.
     */
    public static class VOTarefa {

        /**
         * idTarefa may be null; descricao is free text with no length limit set here.
         */
        private Long idTarefa;
        private String descricao;

        public Long getIdTarefa() {
            return idTarefa;
        }

        public void setIdTarefa(Long idTarefa) {
            this.idTarefa = idTarefa;
        }

        public String getDescricao() {
            return descricao;
        }

        public void setDescricao(String descricao) {
            this.descricao = descricao;
        }

    }

    /**
     * Attendance log of a ticket.
     */
    public static class VOLogAtendimento {

        /**
         * Identifier of the log; null when not set.
         */
        private Long idLogAtendimento;
        /**
         * The scheduling, start and end dates are independent; the log does not check that
         * dataFinal comes after dataInicial.
         */
        private Date dataAgendamento;
        private Date dataInicial;
        private Date dataFinal;
        /**
         * finalizado is a Short flag with no enforced range.
         */
        private Short finalizado;
        /**
         * tempoDispendido is a Double with no unit defined in this class, and it is not computed
         * from dataInicial and dataFinal.
         */
        private Double tempoDispendido;
        /**
         * idUsuario with usuario and idUsuarioAgendamento with usuarioAgendamento are two separate
         * id-and-name pairs; nothing here keeps each id in step with its name.
         */
        private Long idUsuario;
        private String usuario;
        private Long idUsuarioAgendamento;
        private String usuarioAgendamento;
        /**
         * Starts empty; setTarefas swaps in the given list, null included, and getTarefas returns
         * the live list.
         */
        private List<VOTarefa> tarefas = new ArrayList<>();

        public Long getIdLogAtendimento() {
            return idLogAtendimento;
        }

        public void setIdLogAtendimento(Long idLogAtendimento) {
            this.idLogAtendimento = idLogAtendimento;
        }

        public Date getDataAgendamento() {
            return dataAgendamento;
        }

        public void setDataAgendamento(Date dataAgendamento) {
            this.dataAgendamento = dataAgendamento;
        }

        public Date getDataInicial() {
            return dataInicial;
        }

        public void setDataInicial(Date dataInicial) {
            this.dataInicial = dataInicial;
        }

        public Date getDataFinal() {
            return dataFinal;
        }

        public void setDataFinal(Date dataFinal) {
            this.dataFinal = dataFinal;
        }

        public Short getFinalizado() {
            return finalizado;
        }

        public void setFinalizado(Short finalizado) {
            this.finalizado = finalizado;
        }

        public Double getTempoDispendido() {
            return tempoDispendido;
        }

        public void setTempoDispendido(Double tempoDispendido) {
            this.tempoDispendido = tempoDispendido;
        }

        public Long getIdUsuario() {
            return idUsuario;
        }

        public void setIdUsuario(Long idUsuario) {
            this.idUsuario = idUsuario;
        }

        public String getUsuario() {
            return usuario;
        }

        public void setUsuario(String usuario) {
            this.usuario = usuario;
        }

        public Long getIdUsuarioAgendamento() {
            return idUsuarioAgendamento;
        }

        public void setIdUsuarioAgendamento(Long idUsuarioAgendamento) {
            this.idUsuarioAgendamento = idUsuarioAgendamento;
        }

        public String getUsuarioAgendamento() {
            return usuarioAgendamento;
        }

        public void setUsuarioAgendamento(String usuarioAgendamento) {
            this.usuarioAgendamento = usuarioAgendamento;
        }

        public List<VOTarefa> getTarefas() {
            return tarefas;
        }

        public void setTarefas(List<VOTarefa> tarefas) {
            this.tarefas = tarefas;
        }

    }

    /**
     * Rescheduling of a ticket.
     */
    public static class VOReagendamentos {

        /**
         * Identifier of the rescheduling, null until set.
         */
        private Long identificador;
        /**
         * Separate from the ticket's own dataPrevista field; nothing here copies one into the
         * other.
         */
        private Date dataPrevista;
        /**
         * motivo and infoAdicional are free text with no checks.
         */
        private String motivo;
        private String infoAdicional;

        public Long getIdentificador() {
            return identificador;
        }

        public void setIdentificador(Long identificador) {
            this.identificador = identificador;
        }

        public Date getDataPrevista() {
            return dataPrevista;
        }

        public void setDataPrevista(Date dataPrevista) {
            this.dataPrevista = dataPrevista;
        }

        public String getMotivo() {
            return motivo;
        }

        public void setMotivo(String motivo) {
            this.motivo = motivo;
        }

        public String getInfoAdicional() {
            return infoAdicional;
        }

        public void setInfoAdicional(String infoAdicional) {
            this.infoAdicional = infoAdicional;
        }

    }

}
